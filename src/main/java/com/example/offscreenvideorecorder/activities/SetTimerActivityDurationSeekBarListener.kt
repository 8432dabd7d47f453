/*
 * Keeps the timer's recording duration, in minutes, in step with the seek bar and its label.
 */
package com.example.offscreenvideorecorder.activities

import android.widget.SeekBar

class SetTimerActivityDurationSeekBarListener(private val activity: SetTimerActivity?) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, recordingDuration: Int, fromUser: Boolean) {
        // Progress 0 is raised to 1, so the duration never drops below one minute: progress 0
        // shows "1 min" and stores 1, while 7 shows "7 min" and stores 7.
        if (recordingDuration > 0) {
            activity!!.tvDuration!!.text = "$recordingDuration min"
            activity.recordingDuration = recordingDuration
        } else {
            activity!!.tvDuration!!.text = "1 min"
            activity.recordingDuration = 1
        }

    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {

    }
}
