package com.example.offscreenvideorecorder.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaPlayer
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import android.widget.VideoView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.example.offscreenvideorecorder.R
import com.example.offscreenvideorecorder.interfaces.PreferenceKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mp4parser.muxer.Movie
import org.mp4parser.muxer.builder.DefaultMp4Builder
import org.mp4parser.muxer.container.mp4.MovieCreator
import org.mp4parser.muxer.tracks.TextTrackImpl
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVideoView
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.io.FileOutputStream

@RunWith(RobolectricTestRunner::class)
class VideoTrimmerActivityTest {
    private val context = RuntimeEnvironment.getApplication()
    private val trimFolder =
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Trim ofVideo Recorder")

    /** A 5 s MP4 of fifty 100 ms samples (a timed-text track), key frames at the given sample numbers (all when null). */
    private fun makeMp4(keyFrames: LongArray?): File {
        val track = object : TextTrackImpl() {
            override fun getSyncSamples(): LongArray? = keyFrames
        }
        for (i in 0 until 50) track.subs.add(TextTrackImpl.Line(i * 100L, i * 100L + 100, "line $i"))
        val file = File(context.cacheDir, "clip.mp4")
        FileOutputStream(file).use { DefaultMp4Builder().build(Movie(listOf(track))).writeContainer(it.channel) }
        return file
    }

    /** Opens the trimmer on src as the gallery does, and lets the device prepare a 5 s video. */
    private fun openTrimmer(src: File): VideoTrimmerActivity {
        val intent = Intent(context, VideoTrimmerActivity::class.java).putExtra("EXTRA_PATH", src.path)
        val activity = Robolectric.buildActivity(VideoTrimmerActivity::class.java, intent).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        val videoView = shadowOf(activity.findViewById<VideoView>(R.id.videoView))
        assertEquals(src.path, videoView.videoURIString)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(src.path), ShadowMediaPlayer.MediaInfo(5000, 0))
        val player = MediaPlayer().apply { setDataSource(src.path); prepare() }
        videoView.onPreparedListener.onPrepared(player)
        return activity
    }

    /** Drags a thumb of the range bar from one second to another of the 5 s video. */
    private fun dragRange(activity: VideoTrimmerActivity, fromSecond: Int, toSecond: Int) {
        val bar = activity.findViewById<View>(R.id.timeLineBar)
        val time = SystemClock.uptimeMillis()
        for ((action, second) in listOf(MotionEvent.ACTION_DOWN to fromSecond, MotionEvent.ACTION_MOVE to toSecond, MotionEvent.ACTION_UP to toSecond)) {
            bar.dispatchTouchEvent(MotionEvent.obtain(time, time, action, bar.width * second / 5f, 10f, 0))
        }
    }

    /** Chooses 1 s to 3 s, saves, and waits for the trim to end (a toast says how). */
    private fun save1To3Seconds(activity: VideoTrimmerActivity) {
        dragRange(activity, 0, 1)
        dragRange(activity, 5, 3)
        activity.findViewById<View>(R.id.txtVideoUpload).performClick()
        val deadline = System.currentTimeMillis() + 20000
        while (ShadowToast.shownToastCount() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Saves 1 s to 3 s and returns the seconds of the written file. */
    private fun trim1To3Seconds(activity: VideoTrimmerActivity): Double {
        save1To3Seconds(activity)
        assertTrue(activity.isFinishing)
        val out = trimFolder.listFiles()!!.single()
        val track = MovieCreator.build(out.path).tracks.single()
        return track.duration.toDouble() / track.trackMetaData.timescale
    }

    @Test
    fun savingTheRangeFrom1To3SecondsWritesA2SecondClipAndRefreshesTheGallery() {
        var refreshes = 0
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                refreshes++
            }
        }, IntentFilter(PreferenceKeys.REFRESH_GALLERY_ACTION))
        val activity = openTrimmer(makeMp4(null))

        activity.findViewById<View>(R.id.imgPlay).performClick()
        assertEquals(ShadowVideoView.START, shadowOf(activity.videoView).currentVideoState)

        assertEquals(2.0, trim1To3Seconds(activity), 0.001)
        assertEquals(1, refreshes)
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Trim ofVideo Recorder"))
    }

    @Test
    fun theClipStartsOnTheLastKeyFrameBeforeTheChosenStart() {
        // Key frames at 0 s and 0.8 s (samples 1 and 9): the cut from 1 s begins at 0.8 s.
        val activity = openTrimmer(makeMp4(longArrayOf(1, 9)))

        assertEquals(2.2, trim1To3Seconds(activity), 0.001)
    }

    @Test
    fun draggingTheSeekBarSeeksThatFarPastTheStartThumb() {
        val activity = openTrimmer(makeMp4(null))
        dragRange(activity, 0, 1)
        val seekBar = activity.findViewById<SeekBar>(R.id.seekBarVideo)
        val listener = shadowOf(seekBar).onSeekBarChangeListener

        listener.onStartTrackingTouch(seekBar)
        seekBar.progress = 1500
        listener.onStopTrackingTouch(seekBar)

        assertEquals(2500, activity.videoView!!.currentPosition)
    }

    @Test
    fun aFileThatIsNoMp4IsRefusedAndTheTrimmerStaysOpen() {
        val src = File(context.cacheDir, "notes.mp4").apply { writeText("not a video") }
        val activity = openTrimmer(src)

        save1To3Seconds(activity)

        assertTrue(ShadowToast.getTextOfLatestToast().isNotEmpty())
        assertFalse(activity.isFinishing)
        assertEquals(0, trimFolder.listFiles()!!.size)
    }

    @Test
    fun cancelClosesTheTrimmer() {
        val activity = openTrimmer(makeMp4(null))

        activity.findViewById<View>(R.id.txtVideoCancel).performClick()

        assertTrue(activity.isFinishing)
    }
}
