/*
 * Relays MediaPlayer completion to the VideoTrimmerActivity given at construction by calling its
 * onVideoCompleted when playback finishes.
 */
package com.example.offscreenvideorecorder.activities;

import android.media.MediaPlayer;

final class VideoTrimmerCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoTrimmerActivity activity;
    VideoTrimmerCompletionListener(VideoTrimmerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer it) {
        activity.onVideoCompleted();
    }
}
