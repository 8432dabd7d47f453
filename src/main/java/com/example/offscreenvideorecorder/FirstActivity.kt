/*
 * Controls entry to the app. The start button works out which runtime permissions are still
 * missing and requests only those. Once every one is granted, it moves on. neededPermissions
 * builds that list according to the API level, and goOn picks the next screen based on whether
 * drawing over other apps is allowed. Both the direct path and the permission result callback end
 * in goOn, so the overlay check always comes after the runtime permissions.
 */
package com.example.offscreenvideorecorder

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.example.offscreenvideorecorder.activities.MainRecordingActivity
import com.example.offscreenvideorecorder.activities.PermissionGuideActivity
import com.example.offscreenvideorecorder.activities.PrivacyPolicyActivity

/**
 * Start screen: asks for the runtime permissions, then opens the overlay guide or the main screen.
 */
class FirstActivity : AppCompatActivity() {
    /**
     * onRequestPermissionsResult compares against this code to pick out the result of this
     * screen's own request.
     */
    private val PERMISSIONS_CODE = 101

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)

        findViewById<View>(R.id.tv_privacy_policy).setOnClickListener {
            startActivity(Intent(this, PrivacyPolicyActivity::class.java))
        }
        findViewById<View>(R.id.btn_start_app).setOnClickListener {
            // Only the permissions not yet granted are requested. When all of them are already
            // held, no dialog appears and goOn runs at once.
            val missing = neededPermissions().filter {
                ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
            }
            if (missing.isEmpty()) goOn()
            else ActivityCompat.requestPermissions(this, missing.toTypedArray(), PERMISSIONS_CODE)
        }
    }

    /**
     * For example, API 29 gives camera, audio, write storage and read storage. API 31 gives
     * camera, audio and read storage. API 33 gives camera, audio and notifications.
     */
    private fun neededPermissions(): List<String> {
        val permissions = arrayListOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // Storage permissions grant nothing any more from these API levels on.
        if (Build.VERSION.SDK_INT <= 29) permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (Build.VERSION.SDK_INT <= 32) permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        if (Build.VERSION.SDK_INT >= 33) permissions.add(Manifest.permission.POST_NOTIFICATIONS)
        return permissions
    }

    private fun goOn() {
        // The overlay permission is granted in system settings rather than through
        // requestPermissions, so it is checked here on its own.
        if (!Settings.canDrawOverlays(this)) {
            startActivity(Intent(this, PermissionGuideActivity::class.java))
        } else {
            startActivity(Intent(this, MainRecordingActivity::class.java))
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results for any other request code are left to the superclass.
        if (requestCode != PERMISSIONS_CODE) return
        // An empty result array, which the system can deliver when the request is interrupted,
        // counts as a refusal. A partial or cancelled grant therefore shows the toast and stays on
        // this screen.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            goOn()
        } else {
            Toast.makeText(this, R.string.you_have_to_give_all_the_permissions_, Toast.LENGTH_SHORT).show()
        }
    }
}
