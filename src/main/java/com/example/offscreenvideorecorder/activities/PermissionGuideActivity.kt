/*
 * Asks for the draw-over-other-apps permission before opening MainRecordingActivity. Pressing OK
 * calls hasOverlayPermission. If the permission is already there, the main screen starts and this
 * activity finishes. If not, the system overlay settings screen opens, and its result comes back
 * through onActivityResult under OVERLAY_PERMISSIONS_CODE, where the check runs again.
 */
package com.example.offscreenvideorecorder.activities

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.example.offscreenvideorecorder.R

class PermissionGuideActivity : AppCompatActivity() {
    private val OVERLAY_PERMISSIONS_CODE = 232

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_permission_guide)
        title = ""
        findViewById<View>(R.id.btn_ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (hasOverlayPermission()){
                    startActivity(Intent(this@PermissionGuideActivity,MainRecordingActivity::class.java))
                    finish()
                }
            }

        })
    }

        /**
         * Returns true below API 23 or when overlays are already allowed. Otherwise it opens the
         * settings screen as a side effect and returns false, so calling it only to test the
         * permission also opens settings.
         */
        fun hasOverlayPermission(): Boolean {

        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(this@PermissionGuideActivity)) {

                val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:$packageName"))
                startActivityForResult(intent, OVERLAY_PERMISSIONS_CODE)
                return false
            }
        }


        return true
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results from other request codes go to the superclass; only the overlay request is
        // handled here.
        if (requestCode != OVERLAY_PERMISSIONS_CODE) {
            super.onActivityResult(requestCode, resultCode, data)
        }else{
            if (Build.VERSION.SDK_INT >= 23) {
                // On API 26 and later, coming back from settings just finishes this activity,
                // without checking again or starting the main screen.
                if (Build.VERSION.SDK_INT >= 26) {
                    finish()
                } else if (!Settings.canDrawOverlays(this@PermissionGuideActivity)) {
                    val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:$packageName"))
                    startActivityForResult(intent, OVERLAY_PERMISSIONS_CODE)
                } else {
                    startActivity(Intent(this, MainRecordingActivity::class.java))
                    finish()
                }
            }
        }

    }
}
