package com.example.offscreenvideorecorder.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.example.offscreenvideorecorder.R
import com.example.offscreenvideorecorder.adapters.SuperPageAdapter
import com.google.android.material.tabs.TabLayout

/**
 * Hosts the recorded and trimmed video tabs. Up is handled by the tab fragments, which close
 * the screen when nothing is selected.
 */
class MediaActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.background_video_recorder_activity_main)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        viewPager.adapter = SuperPageAdapter(supportFragmentManager)
        findViewById<TabLayout>(R.id.tabs).setupWithViewPager(viewPager)
    }
}
