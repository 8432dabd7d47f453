package com.example.offscreenvideorecorder.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.example.offscreenvideorecorder.R
import hb.xvideoplayer.MxVideoPlayer

class Videoplayer : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_videoplayer)

        if (savedInstanceState == null) {
            val extras = intent.extras
            if (extras != null) {
                val path = extras.getString("STRING_I_NEED")
            }
        } else {
            val path = savedInstanceState.getSerializable("STRING_I_NEED") as String
        }
    }

    /**
     * Releases every MxVideoPlayer video when this screen leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        MxVideoPlayer.releaseAllVideos()
    }

    override fun onBackPressed() {
        // The activity handles back only when backPress returns false.
        if (!MxVideoPlayer.backPress()) {
            super.onBackPressed()
        }
    }


}
