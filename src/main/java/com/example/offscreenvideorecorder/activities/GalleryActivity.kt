package com.example.offscreenvideorecorder.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.example.offscreenvideorecorder.R
import com.example.offscreenvideorecorder.fragments.GalleryFragment

/**
 * Hosts GalleryFragment, which puts its menu in this screen's action bar and handles up.
 */
class GalleryActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.gallery)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        if (savedInstanceState == null)
            supportFragmentManager.beginTransaction().add(android.R.id.content, GalleryFragment()).commit()
    }
}
