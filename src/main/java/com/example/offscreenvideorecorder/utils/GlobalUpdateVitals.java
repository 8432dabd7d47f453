/*
 * Application class, built on Sugar ORM's application base, that stores itself in a static field
 * when the process starts and creates an actcycle with itself. It also raises a first-run flag
 * that fetchFirstRun reads once and then clears.
 */
package com.example.offscreenvideorecorder.utils;

import android.content.Context;

import com.example.offscreenvideorecorder.activities.actcycle;
import com.orm.SugarApp;

public class GlobalUpdateVitals extends SugarApp {
    actcycle appOpenManager = null;

    private static boolean sFirstRun;
    // Returns whether this is the first call since the app started, then clears the flag
    public static boolean fetchFirstRun() {
        // Example: the first call after onCreate returns true, and every later call returns false
        // until the process starts again.
        boolean firstRun = sFirstRun;
        sFirstRun = false;
        return firstRun;
    }
    private static GlobalUpdateVitals instance;
    @Override
    public void onCreate() {
        super.onCreate();
        // setInstance and the next line both store this object. The static getters return null
        // until onCreate has run.
        setInstance(this);
        instance = this;
        appOpenManager = new actcycle(this);
        sFirstRun = true;


    }

    public static GlobalUpdateVitals getInstanceOfApplication() {
        return instance;
    }
    public static Context getInstance() {
        return instance;
    }
    public static void setInstance(GlobalUpdateVitals instance) {
        GlobalUpdateVitals.instance = instance;

    }
}
