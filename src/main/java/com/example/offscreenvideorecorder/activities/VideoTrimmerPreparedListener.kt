/*
 * Passes the media player's prepared callback to the trimmer activity, handing over the same
 * player unchanged.
 */
package com.example.offscreenvideorecorder.activities

import android.media.MediaPlayer

internal class VideoTrimmerPreparedListener(private val mActivity: VideoTrimmerActivity) :
    MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer) {
        mActivity.onVideoPrepared(mp)
    }
}
