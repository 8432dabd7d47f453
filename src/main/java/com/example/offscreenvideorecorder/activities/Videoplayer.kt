/*
 * Plays one video in an MxVideoPlayerWidget. The source is the intent's data Uri, or the
 * STRING_I_NEED extra when there is no data.
 */
package com.example.offscreenvideorecorder.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.example.offscreenvideorecorder.R
import hb.xvideoplayer.MxVideoPlayer
import hb.xvideoplayer.MxVideoPlayerWidget

class Videoplayer : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_videoplayer)

        val path = intent.data?.toString() ?: intent.getStringExtra("STRING_I_NEED")
        findViewById<MxVideoPlayerWidget>(R.id.mpw_video_player).play(path)
    }

    override fun onPause() {
        super.onPause()
        // Pausing the screen releases all players.
        MxVideoPlayer.releaseAllVideos()
    }

    override fun onBackPressed() {
        // The player sees the back press first. The activity handles it only when backPress
        // returns false.
        if (!MxVideoPlayer.backPress()) {
            super.onBackPressed()
        }
    }


}
