/*
 * Shows an exit confirmation. Both buttons share this activity as their click listener, and
 * onClick tells them apart by view id.
 */
package com.example.offscreenvideorecorder.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.example.offscreenvideorecorder.FirstActivity
import com.example.offscreenvideorecorder.R

/**
 * Asks whether to leave: yes closes the app, no returns to the start screen.
 */
class ExitActivity : AppCompatActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.exit_activity)
        findViewById<View>(R.id.yes).setOnClickListener(this)
        findViewById<View>(R.id.no).setOnClickListener(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            // finishAffinity finishes this activity and every activity below it in the task with
            // the same affinity.
            R.id.yes -> finishAffinity()
            R.id.no -> {
                // The start screen is launched before finishing, so the confirmation screen is not
                // left on the back stack.
                startActivity(Intent(this, FirstActivity::class.java))
                finish()
            }
        }
    }
}
