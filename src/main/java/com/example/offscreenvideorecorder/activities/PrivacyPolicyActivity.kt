/*
 * Shows the privacy policy screen with an up arrow in the action bar; initViews sets the title,
 * turns on up navigation and binds the WebView field.
 */
package com.example.offscreenvideorecorder.activities

import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.example.offscreenvideorecorder.R

class PrivacyPolicyActivity : AppCompatActivity() {
    lateinit var wvPrivacyPolicy: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_policy)
        initViews()
    }

    private fun initViews() {
        title = "Privacy Policy"
        // supportActionBar is forced non-null, so onCreate throws if the theme gives no action
        // bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        wvPrivacyPolicy = findViewById(R.id.wv_privacy_policy)
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            // The up arrow finishes the activity, and the item is still passed to the superclass
            // afterwards.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(menuItem)
    }
}
