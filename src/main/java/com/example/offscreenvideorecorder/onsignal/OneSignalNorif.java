/*
 * Application subclass whose onCreate only calls the base class and keeps no state of its own.
 */
package com.example.offscreenvideorecorder.onsignal;

import android.app.Application;

public class OneSignalNorif extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
