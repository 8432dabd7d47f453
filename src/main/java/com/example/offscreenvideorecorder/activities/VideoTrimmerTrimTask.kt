/*
 * Runs the trim as a BackgroundTask job. It cuts src into dstFile from startPosition to
 * endPosition, converting seconds to milliseconds, then passes src's path to saveAndScanFile.
 */
package com.example.offscreenvideorecorder.activities

import com.ahmedbadereldin.videotrimmer.Utility
import com.ahmedbadereldin.videotrimmer.customVideoViews.BackgroundTask
import java.io.File
import java.util.Objects

class VideoTrimmerTrimTask(
    private val mActivity: VideoTrimmerActivity,
    private val src: File,
    id: String,
    delay: Long,
    serial: String
) :
    BackgroundTask.Task(id, delay, serial) {
    override fun execute() {
        try {
            Utility.startTrim(
                src, mActivity.dstFile!!, (mActivity.startPosition * 1000).toLong(),
                (mActivity.endPosition * 1000).toLong(), mActivity.mOnVideoTrimListener!!
            )
            mActivity.saveAndScanFile(src.absolutePath)
        } catch (throwable: Throwable) {
            // Any failure, including a null dstFile or listener, skips saveAndScanFile and goes to
            // the default uncaught-exception handler on the current thread. If no handler is
            // installed, requireNonNull throws instead.
            Objects.requireNonNull(Thread.getDefaultUncaughtExceptionHandler())
                .uncaughtException(
                    Thread.currentThread(), throwable
                )
        }
    }
}
