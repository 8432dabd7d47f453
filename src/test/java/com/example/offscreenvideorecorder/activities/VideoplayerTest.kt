package com.example.offscreenvideorecorder.activities

import android.content.Intent
import android.net.Uri
import android.widget.VideoView
import com.example.offscreenvideorecorder.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVideoView
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VideoplayerTest {
    private val context = RuntimeEnvironment.getApplication()
    private val video = File(context.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(16)) }

    @Test
    fun aViewOfAnMp4PlaysItUntilTheScreenLeavesAndBackCloses() {
        // The intent the gallery sends on a tap; the system resolves it to this screen.
        val view = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(video), "video/mp4")
        val resolved = context.packageManager.resolveActivity(view, 0)!!.activityInfo
        assertEquals(Videoplayer::class.java.name, resolved.name)
        val controller = Robolectric.buildActivity(Videoplayer::class.java, view).setup()
        val player = shadowOf(controller.get().findViewById<VideoView>(R.id.mpw_video_player))

        assertEquals(Uri.fromFile(video).toString(), player.videoURIString)
        assertEquals(ShadowVideoView.START, player.currentVideoState)

        controller.pause()
        assertEquals(ShadowVideoView.STOP, player.currentVideoState)

        controller.get().onBackPressed()
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun aPathInTheExtraIsPlayed() {
        val intent = Intent(context, Videoplayer::class.java).putExtra("STRING_I_NEED", video.path)
        val activity = Robolectric.buildActivity(Videoplayer::class.java, intent).setup().get()
        val player = shadowOf(activity.findViewById<VideoView>(R.id.mpw_video_player))

        assertEquals(video.path, player.videoURIString)
        assertEquals(ShadowVideoView.START, player.currentVideoState)
    }
}
