/*
 * Lets the user scrub playback within the trimmed range. The bar's progress counts milliseconds
 * from startPosition, not from the start of the file.
 */
package com.example.offscreenvideorecorder.activities

import android.widget.SeekBar
import com.example.offscreenvideorecorder.R

class VideoTrimmerSeekBarListener(private val activity: VideoTrimmerActivity) :
    SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        if (activity.videoView != null) {
            activity.handler.removeCallbacks(activity.updateTimeTask)
            // The bar spans the trimmed length in milliseconds, so a timeVideo of 12 gives a max
            // of 12000.
            activity.seekBarVideo!!.max = activity.timeVideo * 1000
            activity.seekBarVideo!!.setProgress(0)
            activity.videoView!!.seekTo(activity.startPosition * 1000)
            activity.videoView!!.pause()
            activity.imgPlay!!.setBackgroundResource(R.drawable.ic_white_play)
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        activity.handler.removeCallbacks(activity.updateTimeTask)
        // Seeks to the range start plus the bar's progress. For example, a start of 5 and progress
        // 2500 give 7500 ms. Playback is not resumed here.
        activity.videoView!!.seekTo(
            activity.startPosition * 1000 + activity.seekBarVideo!!.progress
        )
    }
}
