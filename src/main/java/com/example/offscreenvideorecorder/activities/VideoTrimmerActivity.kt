/*
 * Lets the user choose a start and end second on a range bar over a video, plays only that span,
 * and starts a background task to write the trimmed copy. When the VideoView is prepared, the
 * range is reset to the whole video in whole seconds. Moving a thumb updates startPosition or
 * endPosition and the label, and releasing a thumb seeks back to the start. While playing,
 * updateTimeTask reposts itself every 100 ms on the main-thread handler, moving the seek bar and
 * calling onVideoCompleted at the end thumb, as the player's own completion callback also does.
 */
package com.example.offscreenvideorecorder.activities

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ahmedbadereldin.videotrimmer.OnVideoTrimListener
import com.ahmedbadereldin.videotrimmer.customVideoViews.BackgroundTask
import com.ahmedbadereldin.videotrimmer.customVideoViews.CustomRangeSeekBar
import com.example.offscreenvideorecorder.R
import com.example.offscreenvideorecorder.interfaces.PreferenceKeys
import java.io.File
import kotlin.math.roundToInt

/**
 * Plays the video at EXTRA_PATH between the range bar's two thumbs (positions in seconds) and
 * saves that part into the trim folder.
 */
class VideoTrimmerActivity : AppCompatActivity() {
    var videoView: VideoView? = null
    var imgPlay: ImageView? = null
    var seekBarVideo: SeekBar? = null
    private var timeLineBar: CustomRangeSeekBar? = null
    private var txtVideoTrimSeconds: TextView? = null
    /**
     * Bound to the main looper, so updateTimeTask and the setup runnable run on the UI thread and
     * may touch views.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Start and end are whole seconds and are multiplied by 1000 wherever they meet player
     * milliseconds, e.g. start 3 becomes seekTo(3000).
     */
    var startPosition = 0
    var endPosition = 0
    /**
     * Length in whole seconds, truncated by integer division: a 12 900 ms video gives 12.
     */
    var timeVideo = 0
    lateinit var srcFile: String
    /**
     * Assigned in trimVideo just before the background task is started.
     */
    var dstFile: File? = null
    var mOnVideoTrimListener: OnVideoTrimListener? = null

    /** Moves the seek bar (ms from the start thumb) while playing; at the end thumb pauses back at the start. */
    val updateTimeTask: Runnable = object : Runnable {
        override fun run() {
            // With endPosition 8, playback stops once the player reaches 8000 ms.
            if (videoView!!.currentPosition >= endPosition * 1000) {
                onVideoCompleted()
            } else {
                // Progress is relative to the start thumb: at 5200 ms with start 3 the bar shows
                // 2200.
                seekBarVideo!!.progress = videoView!!.currentPosition - startPosition * 1000
                handler.postDelayed(this, 100)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_trim)
        videoView = findViewById(R.id.videoView)
        imgPlay = findViewById(R.id.imgPlay)
        seekBarVideo = findViewById(R.id.seekBarVideo)
        timeLineBar = findViewById(R.id.timeLineBar)
        txtVideoTrimSeconds = findViewById(R.id.txtVideoTrimSeconds)
        // The screen requires EXTRA_PATH; without it the !! throws while creating the activity.
        srcFile = intent.getStringExtra(EXTRA_PATH)!!

        videoView!!.setOnPreparedListener(VideoTrimmerPreparedListener(this))
        videoView!!.setOnCompletionListener(VideoTrimmerCompletionListener(this))
        seekBarVideo!!.setOnSeekBarChangeListener(VideoTrimmerSeekBarListener(this))
        timeLineBar!!.addOnRangeSeekBarListener(VideoTrimmerRangeSeekBarListener(this))
        imgPlay!!.setOnClickListener { onClickPlay() }
        findViewById<TextView>(R.id.txtVideoCancel).setOnClickListener { finish() }
        findViewById<TextView>(R.id.txtVideoUpload).setOnClickListener { trimVideo() }

        // Wrapped in runOnUiThread so the callbacks can arrive from any thread; success refreshes
        // the gallery and closes the screen, while an error only shows a toast and leaves it open.
        mOnVideoTrimListener = object : OnVideoTrimListener {
            override fun getResult(uri: Uri) {
                runOnUiThread {
                    LocalBroadcastManager.getInstance(this@VideoTrimmerActivity)
                        .sendBroadcast(Intent(PreferenceKeys.REFRESH_GALLERY_ACTION))
                    Toast.makeText(this@VideoTrimmerActivity, "Saved: " + uri.path, Toast.LENGTH_SHORT).show()
                    finish()
                }
            }

            override fun onError(message: String) {
                runOnUiThread { Toast.makeText(this@VideoTrimmerActivity, message, Toast.LENGTH_SHORT).show() }
            }
        }
        // Posted rather than run directly, so it executes after onCreate has returned.
        handler.post(VideoTrimmerSetupRunnable(this))
    }

    override fun onDestroy() {
        // Stops the 100 ms loop so it cannot touch views after the activity is destroyed.
        handler.removeCallbacks(updateTimeTask)
        super.onDestroy()
    }

    /** Shows a frame of the video behind the range bar. */
    fun setBitmap(uri: Uri) {
        val retriever = MediaMetadataRetriever()
        retriever.setDataSource(this, uri)
        // Only one frame is needed, so the retriever is released right after reading it.
        timeLineBar!!.background = BitmapDrawable(resources, retriever.frameAtTime)
        retriever.release()
    }

    fun onVideoPrepared(mp: MediaPlayer) {
        timeVideo = mp.duration / 1000
        seekBarVideo!!.max = timeVideo * 1000
        timeLineBar!!.setMaxValue(timeVideo.toFloat())
        // Every prepare resets the range to the full video, e.g. 0 to 12 for a 12 s clip.
        startPosition = 0
        endPosition = timeVideo
        showTrimSeconds()
    }

    fun onSeekThumbs(index: Int, value: Float) {
        // Index 0 is the start thumb and any other index is the end; values are rounded to the
        // nearest second, so 4.6 becomes 5.
        if (index == 0) startPosition = value.roundToInt() else endPosition = value.roundToInt()
        showTrimSeconds()
    }

    fun onStopSeekThumbs() {
        // The loop is removed before seeking, so progress is not reported from the old position.
        handler.removeCallbacks(updateTimeTask)
        videoView!!.seekTo(startPosition * 1000)
    }

    fun onVideoCompleted() {
        handler.removeCallbacks(updateTimeTask)
        videoView!!.pause()
        videoView!!.seekTo(startPosition * 1000)
        seekBarVideo!!.progress = 0
        imgPlay!!.setBackgroundResource(R.drawable.ic_white_play)
    }

    fun saveAndScanFile(path: String) {
        // No MIME type and no callback are given, so nothing reports when the scan finishes.
        MediaScannerConnection.scanFile(applicationContext, arrayOf(path), null, null)
    }

    private fun onClickPlay() {
        if (videoView!!.isPlaying) {
            handler.removeCallbacks(updateTimeTask)
            videoView!!.pause()
            imgPlay!!.setBackgroundResource(R.drawable.ic_white_play)
        } else {
            videoView!!.start()
            imgPlay!!.setBackgroundResource(R.drawable.ic_white_pause)
            handler.post(updateTimeTask)
        }
    }

    private fun showTrimSeconds() {
        // Shows, for example, "3 s - 8 s (5 s)".
        txtVideoTrimSeconds!!.text = "$startPosition s - $endPosition s (${endPosition - startPosition} s)"
    }

    /** Writes <Movies>/Trim ofVideo Recorder/<name>_<time>.mp4 off the main thread. */
    private fun trimVideo() {
        val folder = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
            "Trim ofVideo Recorder"
        )
        folder.mkdirs()
        // Source "clip.mp4" becomes "clip_<current millis>.mp4", so repeated trims of one file get
        // distinct names.
        dstFile = File(folder, File(srcFile).nameWithoutExtension + "_" + System.currentTimeMillis() + ".mp4")
        BackgroundTask.execute(VideoTrimmerTrimTask(this, File(srcFile), "trim", 0L, ""))
    }

    companion object {
        const val EXTRA_PATH = "EXTRA_PATH"
    }
}
