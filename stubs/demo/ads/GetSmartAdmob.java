// Stand-in for the ad service (not rebuilt): it is asked for the ad ids and answers that no ad loaded.
package demo.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GetSmartAdmob {
    public interface SmartListener {
        void onFinished(boolean adLoaded);
    }

    private final SmartListener listener;

    public GetSmartAdmob(Context context, String[] adIds, SmartListener listener) {
        this.listener = listener;
    }

    public void execute() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onFinished(false));
    }
}
