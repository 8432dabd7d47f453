/*
 * Loads the video named by srcFile. It passes the parsed Uri to setBitmap first, then sets the
 * same source on the video view.
 */
package com.example.offscreenvideorecorder.activities

import android.net.Uri

internal class VideoTrimmerSetupRunnable(private val mActivity: VideoTrimmerActivity) : Runnable {
    override fun run() {
        val videoUri = Uri.parse(mActivity.srcFile)
        mActivity.setBitmap(videoUri)
        mActivity.videoView!!.setVideoURI(Uri.parse(mActivity.srcFile))
    }
}
