// Stand-in for the old support library's AppCompatActivity (com.android.support is not served):
// net.rdrei.android.dirchooser's DirectoryChooserActivity extends it; androidx's class does the work.
package android.support.v7.app;

public class AppCompatActivity extends androidx.appcompat.app.AppCompatActivity {
}
