/*
 * Static helpers read, write and remove long, boolean and String values by key in the default
 * SharedPreferences of the given Context, and each write goes through apply. The private
 * constructor instead opens a separate file named private_video_prefs through the application
 * object from GlobalUpdateVitals and keeps its editor, which clearAllPreferences empties. The
 * static helpers never touch that file.
 */
package com.example.offscreenvideorecorder.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreferenceUtility {

    /**
     * The application object it reads is null until GlobalUpdateVitals.onCreate has run, so the
     * constructor depends on that having happened first.
     */
    private SharedPreferenceUtility() {
//        this below var from starting point of our application
       sharedPreferences = GlobalUpdateVitals.getInstanceOfApplication()
                .getSharedPreferences("private_video_prefs",
                        Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

    }

    //Set Preferences
    public static void setPreference(final Context context, final String name, final long value) {
        // apply updates the in-memory values at once and saves to disk in the background, so the
        // call returns without waiting.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = settings.edit();
        editor.putLong(name, value);
        editor.apply();
    }

    public static void setPreference(final Context context, final String name, final boolean value) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(name, value);
        editor.apply();
    }

    // Get Preference
    public static long getPreference(final Context context, final String name, final long defVal) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns defVal when the key is absent. If the key was stored under another type, getLong
        // throws ClassCastException.
        return settings.getLong(name, defVal);
    }

    public static boolean getPreference(final Context context, final String name, final boolean defVal) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getBoolean(name, defVal);
    }

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    public static void setPreference(final Context context, final String name, final String value) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = settings.edit();
        editor.putString(name, value);
        editor.apply();
    }

    //Get Preference
    public static String getPreference(final Context context, final String name, final String defVal) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getString(name, defVal);
    }

    //Delete Preference
    public static void deletePreference(final Context context, final String name){
        // Removing a key that is not present leaves the preferences unchanged.
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(name).apply();
    }

    /**
     * Clears only the private_video_prefs file held by this instance. commit writes synchronously,
     * unlike the apply used by the static setters.
     */
    public void clearAllPreferences() {
        editor.clear();
        editor.commit();
    }
}
