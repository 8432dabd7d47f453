/*
 * Connects the trimmer's range seek bar to the activity. Moving a thumb reports its index and
 * value to onSeekThumbs, and releasing it calls onStopSeekThumbs.
 */
package com.example.offscreenvideorecorder.activities

import com.ahmedbadereldin.videotrimmer.customVideoViews.CustomRangeSeekBar
import com.ahmedbadereldin.videotrimmer.customVideoViews.OnRangeSeekBarChangeListener
import com.example.offscreenvideorecorder.R

class VideoTrimmerRangeSeekBarListener(private val mActivity: VideoTrimmerActivity) :
    OnRangeSeekBarChangeListener {
    /**
     * Creation events are ignored.
     */
    override fun onCreate(
        customRangeSeekBar: CustomRangeSeekBar,
        index: Int,
        value: Float
    ) {
    }

    override fun onSeek(
        customRangeSeekBar: CustomRangeSeekBar,
        index: Int,
        value: Float
    ) {
        mActivity.onSeekThumbs(index, value)
    }

    override fun onSeekStart(
        customRangeSeekBar: CustomRangeSeekBar,
        index: Int,
        value: Float
    ) {
        // Grabbing a thumb stops the scheduled time updates, clears the playback bar and pauses at
        // the range start with the play icon shown. startPosition is in seconds, so 5 seeks to
        // 5000 ms. Nothing happens when videoView is null.
        if (mActivity.videoView != null) {
            mActivity.handler.removeCallbacks(mActivity.updateTimeTask)
            mActivity.seekBarVideo!!.setProgress(0)
            mActivity.videoView!!.seekTo(mActivity.startPosition * 1000)
            mActivity.videoView!!.pause()
            mActivity.imgPlay!!.setBackgroundResource(R.drawable.ic_white_play)
        }
    }

    override fun onSeekStop(
        customRangeSeekBar: CustomRangeSeekBar,
        index: Int,
        value: Float
    ) {
        mActivity.onStopSeekThumbs()
    }
}
