/*
 * Shared string constants used as preference keys and action names, so every caller reads and
 * writes the same text.
 */
package com.example.offscreenvideorecorder.interfaces;

public interface PreferenceKeys {
    String ASK_FOR_RATING_TAG = "RATING_DIALOG_ALREADY_SHOWN";
    String ASK_ME_LATER = "ASK_ME_LATER";
    /**
     * GRID, LIST, NAME, OLDEST and RECENT hold capitalised words, not copies of their constant
     * names.
     */
    String GRID = "Grid";
    String IS_APP_RUNNING = "IS_APP_RUNNING";
    String IS_EXCEPTION_OCCURRED = "IS_EXCEPTION_OCCURRED";
    String EXCEPTION_TITLE = "EXCEPTION_TITLE";
    String EXCEPTION_MESSAGE = "EXCEPTION_MESSAGE";
    String IS_RECORDING = "IS_RECORDING";
    String LIST = "List";
    String NAME = "Name";
    String NOTIFY_RECORDING_STOP_ACTION = "NOTIFY_RECORDING_STOP_ACTION";
    String NOT_RATED_YET = "NOT_RATED_YET";
    String OLDEST = "Oldest";
    String READY_TO_ASK_FOR_RATING = "READY_TO_ASK_FOR_RATING";
    /**
     * This value is lowercase, unlike the other action constants here, so hand-typed matches must
     * use this exact casing.
     */
    String STOP_RECORDING_ACTION = "stop_recording_action";
    String RECENT = "Recent";
    String TRIM_FEATURE_INSTALLED = "TRIM_FEATURE_INSTALLED";
    String REC_STARTING_TIME = "REC_STARTING_TIME";
    
    String REFRESH_GALLERY_ACTION = "REFRESH_GALLERY_ACTION";
    String NOT_STARTING_FOR_FIRST_TIME = "NOT_STARTING_FOR_FIRST_TIME";
    String UPDATE_SHOWN_DATE = "UPDATE_SHOWN_DATE";
}
