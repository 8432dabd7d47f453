/*
 * Shows the name, size, duration and path of one Video, each after a label string from resources.
 * A single view closes the dialog. onCreate inflates the layout, binds the four text views and
 * then fills them from the Video given to the constructor.
 */
package com.example.offscreenvideorecorder.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.example.offscreenvideorecorder.R
import com.example.offscreenvideorecorder.models.Video

import java.text.DecimalFormat
import java.util.concurrent.TimeUnit

class VideoDetailsDialog(context: Context?,video: Video): Dialog(context!!), View.OnClickListener {
    private lateinit var offsc_tvVideoName: TextView
    private lateinit var offsc_tvVideoSize: TextView
    private lateinit var offsc_tvVideoDuration: TextView
    private lateinit var offsc_tvVideoPath: TextView
    private val offsc_video = video

    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)
        setContentView(R.layout.dialogue_video_details)

        initializations()
        setValuesOnViews()
    }

    private fun initializations() {
        offsc_tvVideoName = findViewById(R.id.tv_video_name)
        offsc_tvVideoSize = findViewById(R.id.tv_video_size)
        offsc_tvVideoDuration = findViewById(R.id.tv_video_duration)
        offsc_tvVideoPath = findViewById(R.id.tv_video_path)

        findViewById<View>(R.id.tv_cancel).setOnClickListener(this)
    }

    private fun setValuesOnViews() {
        offsc_tvVideoName.text = context.getString(R.string.name_)+offsc_video.videoName
        // videoSize is divided as bytes by 1024*1024 in float, so whole-megabyte truncation is
        // avoided. "##.##" keeps at most two decimals, so 5,500,000 bytes shows "5.25 MB".
        offsc_tvVideoSize.text = context.getString(R.string.size_)+ DecimalFormat("##.##")
            .format(offsc_video.videoSize.toFloat() / (1024 * 1024)).toString() + " MB"
        offsc_tvVideoDuration.text = context.getString(R.string.duration_)+
                millisecondsToDurationFormatConverter(offsc_video.videoDuration)

        offsc_tvVideoPath.text = context.getString(R.string.path_)+offsc_video.videoUrl
    }

    // This method converts milliseconds to a duration format like 03:40
    private fun millisecondsToDurationFormatConverter(milliSeconds: Long): String {
        // Hours are the total hours, while minutes and seconds are remainders. For example,
        // 3,723,000 ms formats as 01:02:03.
        val duration: String =  java.lang.String.format(
            "%02d:%02d:%02d",
            TimeUnit.MILLISECONDS.toHours(milliSeconds),
            TimeUnit.MILLISECONDS.toMinutes(milliSeconds) % TimeUnit.HOURS.toMinutes(1),
            TimeUnit.MILLISECONDS.toSeconds(milliSeconds) % TimeUnit.MINUTES.toSeconds(1)
        )

        // A zero hour part is dropped by cutting the first three characters "00:". For example,
        // 125,000 ms gives "00:02:05" and then "02:05".
        return if (duration.startsWith("00"))
            duration.substring(3)
        else
            duration
    }


    /**
     * Only the cancel view has this listener, so the check always passes for clicks it receives.
     */
    override fun onClick(view: View) {
        if (view.id == R.id.tv_cancel){
            dismiss()
        }
    }

}
