// Stand-in for the ad service (not rebuilt): it shows no ad and lets the screens run.
package demo.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class GoogleAds {
    private static GoogleAds instance;

    public static GoogleAds getInstance() {
        if (instance == null) instance = new GoogleAds();
        return instance;
    }

    /** The native ad slot stays empty and hidden. */
    public void addBigNativeView(Activity activity, ViewGroup viewGroup) {
        if (viewGroup != null) viewGroup.setVisibility(View.GONE);
    }
}
