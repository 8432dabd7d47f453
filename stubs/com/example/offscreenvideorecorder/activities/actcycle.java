// Stand-in for the app-open ad manager (ad services are not rebuilt): it shows no ad.
package com.example.offscreenvideorecorder.activities;

import android.app.Application;

public class actcycle {
    public actcycle(Application application) {
    }
}
