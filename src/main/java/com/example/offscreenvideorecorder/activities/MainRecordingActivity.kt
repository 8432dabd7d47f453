/*
 * Main screen that starts and stops RecorderService and opens the timer, settings, gallery and
 * media screens. Whether a recording is running is kept in a preference flag. startStopRecording
 * changes the service and the flag together, and showRecordingState redraws the start/stop button
 * from that flag. The redraw happens on resume, and also whenever the key changes in the default
 * preferences while the screen is in the foreground. On a fresh start it also saves the default
 * settings row 1, and it may ask for a PIN before the screen can be used.
 */
package com.example.offscreenvideorecorder.activities

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.media.CamcorderProfile
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.preference.PreferenceManager
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.example.offscreenvideorecorder.R
import com.example.offscreenvideorecorder.dialogs.CameraSideDialog
import com.example.offscreenvideorecorder.interfaces.PreferenceKeys
import com.example.offscreenvideorecorder.lockscreen.activity.EnterPinActivity
import com.example.offscreenvideorecorder.models.SettingsModel
import com.example.offscreenvideorecorder.services.RecorderService
import com.example.offscreenvideorecorder.utils.ApplicationData
import com.example.offscreenvideorecorder.utils.SharedPreferenceUtility
import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu

/**
 * Main screen: the red menu starts and stops the recorder and opens the other screens.
 */
class MainRecordingActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * onActivityResult uses this code to recognise the result coming back from the PIN screen.
     */
    private val PIN_CODE_ACTIVITY_REQUEST_CODE = 1234
    var menuRed: FloatingActionMenu? = null
    private lateinit var fabStartStopRec: FloatingActionButton

    // Held in a field: SharedPreferences keeps its listeners only weakly.
    private val recordingStateListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if (key == PreferenceKeys.IS_RECORDING) showRecordingState()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_recording)
        setSupportActionBar(findViewById(R.id.my_toolbar))
        // This must run before verifyUser, which reads settings row 1 and would throw on a fresh
        // install if that row were not saved yet.
        saveDefaultSettingsOnFirstRun()

        menuRed = findViewById(R.id.menu_red)
        menuRed!!.setOnMenuButtonClickListener(MainRecordingActivityRedMenuClickListener(this))
        fabStartStopRec = findViewById(R.id.fab_start_stop_rec)
        for (id in intArrayOf(R.id.fab_start_stop_rec, R.id.fab_camera_side, R.id.fab_set_timer,
                R.id.fab_settings, R.id.fab_open_folder)) {
            findViewById<View>(id).setOnClickListener(this)
        }

        // This runs only on a fresh start, so rotation or any other recreation does not ask for
        // the PIN again.
        if (savedInstanceState == null) verifyUser()
    }

    private fun saveDefaultSettingsOnFirstRun() {
        // Once row 1 exists, the defaults are never written again, so values the user changes
        // later are kept across restarts.
        if (SettingsModel.findById(SettingsModel::class.java, 1L) != null) return
        SettingsModel().apply {
            storagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).path
            storageFolderName = "Background ofVideo Recorder"
            cameraSide = "back"
            fileNameFormat = "yyyy-MM-dd_HH-mm-ss"
            cameraOrientation = "auto"
            videoQuality = CamcorderProfile.QUALITY_HIGH
            zoomInValue = 1
            // maxFileSizeLimit is in megabytes, as the settings label shows it, so the default
            // limit is 300 MB.
            recordingTimeLimit = 1
            maxFileSizeLimit = 300
        }.save()
    }

    private fun verifyUser() {
        // The PIN screen opens only when the settings row asks for verification and a non-empty
        // pin is stored in this preferences file.
        val pin = getSharedPreferences("com.facebook.shimmer", Context.MODE_PRIVATE).getString("pin", "")
        if (SettingsModel.findById(SettingsModel::class.java, 1L).isVerifyUser && !pin.isNullOrEmpty()) {
            startActivityForResult(EnterPinActivity.getIntent(this, false), PIN_CODE_ACTIVITY_REQUEST_CODE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A wrong or abandoned PIN check does not let the user in.
        if (requestCode == PIN_CODE_ACTIVITY_REQUEST_CODE && resultCode != RESULT_OK) finish()
    }

    override fun onResume() {
        super.onResume()
        // Redrawing on resume covers any change to the flag made while the listener was
        // unregistered.
        showRecordingState()
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(recordingStateListener)
    }

    override fun onPause() {
        super.onPause()
        // Unregistering here pairs with the registration in onResume, so the listener never
        // updates a paused screen and is never registered twice.
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(recordingStateListener)
    }

    /**
     * A missing key reads as false, so a fresh install shows the start state.
     */
    private fun isRecording() = SharedPreferenceUtility.getPreference(this, PreferenceKeys.IS_RECORDING, false)

    /** The button shows what a click on it will do. */
    private fun showRecordingState() {
        if (isRecording()) {
            fabStartStopRec.setImageResource(R.drawable.stop_icon)
            fabStartStopRec.labelText = "Stop recording"
        } else {
            fabStartStopRec.setImageResource(R.drawable.start_icon)
            fabStartStopRec.labelText = "Start recording"
        }
    }

    private fun startStopRecording() {
        val intent = Intent(this, RecorderService::class.java)
        intent.addCategory(ApplicationData.getInstance().serviceCategory)
        if (isRecording()) {
            stopService(intent)
            // The flag is written straight after the call, whether or not the service actually
            // stopped or started.
            SharedPreferenceUtility.setPreference(this, PreferenceKeys.IS_RECORDING, false)
        } else {
            // From API 26 on, the service has to be started as a foreground service, which
            // requires it to call startForeground soon after it starts.
            if (Build.VERSION.SDK_INT >= 26) startForegroundService(intent) else startService(intent)
            SharedPreferenceUtility.setPreference(this, PreferenceKeys.IS_RECORDING, true)
        }
        // Redrawing here flips the button at once, without relying on the preference listener.
        showRecordingState()
    }

    override fun onClick(view: View) {
        // The menu is collapsed before any action, so it is closed when the user comes back to
        // this screen.
        menuRed!!.close(true)
        when (view.id) {
            R.id.fab_start_stop_rec -> startStopRecording()
            R.id.fab_camera_side -> CameraSideDialog(this).show()
            R.id.fab_set_timer -> startActivity(Intent(this, SetTimerActivity::class.java))
            R.id.fab_settings -> startActivity(Intent(this, SettingsActivity::class.java))
            R.id.fab_open_folder -> startActivity(Intent(this, GalleryActivity::class.java))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_recording, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the trims item is handled here; every other item goes to the superclass.
        if (item.itemId == R.id.trims) {
            startActivity(Intent(this, MediaActivity::class.java))
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
