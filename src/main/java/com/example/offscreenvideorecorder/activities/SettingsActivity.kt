/*
 * Shows and edits the recording settings held in one SettingsModel row. onCreate binds the views,
 * loads the row, then copies its values onto switches, labels and seek bars. The listeners are
 * attached before those values are copied, so restoring a checked switch or a seek bar position
 * runs the same handlers a user tap would. The handlers write straight into the shared model
 * object, which is saved on every row click, when some dialogs close and in onPause. Hiding videos
 * renames the storage folder with a leading dot and adds a .nomedia file, asking for storage
 * permission first where needed; the PIN screen and directory chooser report back through
 * onActivityResult.
 */
package com.example.offscreenvideorecorder.activities

import android.Manifest
import android.content.Context
import android.content.DialogInterface.OnDismissListener
import android.content.Intent
import android.content.pm.PackageManager
import android.media.CamcorderProfile
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.example.offscreenvideorecorder.R
import com.example.offscreenvideorecorder.dialogs.CameraSideDialog
import com.example.offscreenvideorecorder.dialogs.VideoFileSizeLimitDialog
import com.example.offscreenvideorecorder.dialogs.VideoNameFormatDialog
import com.example.offscreenvideorecorder.dialogs.VideoOrientationDialog
import com.example.offscreenvideorecorder.dialogs.VideoQualityDialog
import com.example.offscreenvideorecorder.lockscreen.activity.EnterPinActivity
import com.example.offscreenvideorecorder.models.SettingsModel

import demo.ads.GoogleAds
import net.rdrei.android.dirchooser.DirectoryChooserActivity
import net.rdrei.android.dirchooser.DirectoryChooserConfig

import java.io.File
import java.io.IOException
import java.util.Random

/**
 * Acts as its own listener for switches, clickable rows and seek bars, so each callback tells its
 * sources apart by view id.
 */
class SettingsActivity : AppCompatActivity(), CompoundButton.OnCheckedChangeListener, View.OnClickListener,
    SeekBar.OnSeekBarChangeListener {

    /**
     * Request code for the PIN entry screen; it is used both when the user taps the password row
     * and when verification is switched on with no stored PIN.
     */
    private val offsc_PIN_CODE_ACTIVITY_REQUEST_CODE = 1234
    /**
     * Left public, like the other non-private view and model fields, so code outside this class
     * can reach it.
     */
    lateinit var offsc_tvMaxFileSize: TextView
    private lateinit var offsc_llVideoFileSizeLimit: LinearLayout
    lateinit var offsc_tvCameraOrientation: TextView
    private lateinit var offsc_llCameraOrientation: LinearLayout
    lateinit var offsc_tvFileNameFormat: TextView
    private lateinit var offsc_llFileNameFormat: LinearLayout
    lateinit var offsc_tvVideoQuality: TextView
    private lateinit var offsc_llVideoQuality: LinearLayout
    private lateinit var offsc_tvStoragePath: TextView
    private lateinit var offsc_llStoragePath: LinearLayout
    private lateinit var offsc_llCameraSide: LinearLayout
    lateinit var offsc_tvCameraSide: TextView
    private lateinit var offsc_llSetupPassword: LinearLayout
    /**
     * The single settings record edited on this screen; every handler changes this object in
     * place, and nothing reaches storage until save() is called on it.
     */
    lateinit var offsc_settingsModel: SettingsModel
    private lateinit var offsc_swShowNotificationOnRecStarts: Switch
    private lateinit var offsc_swShowNotificationOnRecStops: Switch
    private lateinit var offsc_swRecordWithoutAudio: Switch
    private lateinit var offsc_swVibrateOnRecStarts: Switch
    private lateinit var offsc_swVibrateOnRecStops: Switch
    private lateinit var offsc_swRingsOnRecStarts: Switch
    private lateinit var offsc_swRingsOnRecStops: Switch
    private lateinit var offsc_swFlashlightWhileRec: Switch
    private lateinit var offsc_swZoom: Switch
    private lateinit var offsc_tvZoomValue: TextView
    private lateinit var offsc_sbZoomInValue: SeekBar
    private lateinit var offsc_swLimitRecordingTime: Switch
    private lateinit var offsc_tvLimitRecordingTime: TextView
    /**
     * Holds 0, 1 or 2 from initializations and picks which of the three native ad slots below gets
     * bound.
     */
    private var offsc_randomAdNum = 0

    // StartApp Native
    private lateinit var offsc_llStartAppNative1: LinearLayout
    private lateinit var offsc_llStartAppNative2: LinearLayout
    private lateinit var offsc_llStartAppNative3: LinearLayout
    private lateinit var offsc_startAppNativeImage1: ImageView
    private lateinit var offsc_startAppNativeImage2: ImageView
    private lateinit var offsc_startAppNativeImage3: ImageView
    private lateinit var offsc_startAppNativeAdTitle1: TextView
    private lateinit var offsc_startAppNativeAdTitle2: TextView
    private lateinit var offsc_startAppNativeAdTitle3: TextView
    private lateinit var offsc_startappNativeAdDescription1: TextView
    private lateinit var offsc_startappNativeAdDescription2: TextView
    private lateinit var offsc_startappNativeAdDescription3: TextView
    /**
     * Seek bar for the recording time limit; its progress is read as minutes, with 0 treated as 1.
     */
    private lateinit var offsc_sbRecordingTimeLimit: SeekBar
    private lateinit var offsc_swHideVideos: Switch
    lateinit var offsc_swMaxFileSize: Switch
    private lateinit var offsc_swVerifyUser: Switch
    /**
     * The order matters: views must be bound and the model loaded before settingValuesOnViews
     * reads from both.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        // Fills the layout's native ad container before the rest of the screen is set up.
        GoogleAds.getInstance()
            .addBigNativeView(this, findViewById(R.id.nativeLay));

        setupActionBar()
        initializations()
        getSettingsFromSqlite()
        settingValuesOnViews()
    }

    private fun setupActionBar() {
        setSupportActionBar(findViewById(R.id.my_toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = getString(R.string.settings)
    }

    /**
     * Only switches whose flag is true are changed, and the others keep their layout state.
     * Because listeners are already attached, checking the hide-videos or verify-user switch here
     * runs onCheckedChanged, which can start a permission request or the PIN screen.
     */
    private fun settingValuesOnViews() {
        if (offsc_settingsModel.isShowNotificationOnRecStarts) offsc_swShowNotificationOnRecStarts.isChecked = true
        if (offsc_settingsModel.isShowNotificationOnRecStops) offsc_swShowNotificationOnRecStops.isChecked = true
        if (offsc_settingsModel.isAudioMuted) offsc_swRecordWithoutAudio.isChecked = true
        if (offsc_settingsModel.isVibrateOnRecStarts) offsc_swVibrateOnRecStarts.isChecked = true
        if (offsc_settingsModel.isVibrateOnRecStops) offsc_swVibrateOnRecStops.isChecked = true
        if (offsc_settingsModel.isRingsOnRecStarts) offsc_swRingsOnRecStarts.isChecked = true
        if (offsc_settingsModel.isRingsOnRecStops) offsc_swRingsOnRecStops.isChecked = true
        if (offsc_settingsModel.isFlashlightWhileRec) offsc_swFlashlightWhileRec.isChecked = true
        if (offsc_settingsModel.isZoomEnabled) offsc_swZoom.isChecked = true
        if (offsc_settingsModel.isLimitRecordingTime) offsc_swLimitRecordingTime.isChecked = true
        if (offsc_settingsModel.isMaxFileSize) offsc_swMaxFileSize.isChecked = true
        if (offsc_settingsModel.isHideVideos) offsc_swHideVideos.isChecked = true
        if (offsc_settingsModel.isVerifyUser) offsc_swVerifyUser.isChecked = true
        // Maps the stored CamcorderProfile constant to a label; a value outside these six leaves
        // the label as it was.
        if (offsc_settingsModel.videoQuality == CamcorderProfile.QUALITY_HIGH) {
            offsc_tvVideoQuality.text = "Highest"
        } else if (offsc_settingsModel.videoQuality == CamcorderProfile.QUALITY_1080P) {
            offsc_tvVideoQuality.text = "1080p"
        } else if (offsc_settingsModel.videoQuality == CamcorderProfile.QUALITY_720P) {
            offsc_tvVideoQuality.text = "720p"
        } else if (offsc_settingsModel.videoQuality == CamcorderProfile.QUALITY_480P) {
            offsc_tvVideoQuality.text = "480p"
        } else if (offsc_settingsModel.videoQuality == CamcorderProfile.QUALITY_QVGA) {
            offsc_tvVideoQuality.text = "QVGA"
        } else if (offsc_settingsModel.videoQuality == CamcorderProfile.QUALITY_LOW) {
            offsc_tvVideoQuality.text = "Low"
        }

        offsc_tvStoragePath.text = offsc_settingsModel.storagePath
        offsc_tvCameraSide.text = offsc_settingsModel.cameraSide
        offsc_tvFileNameFormat.text = offsc_settingsModel.fileNameFormat
        offsc_tvCameraOrientation.text = offsc_settingsModel.cameraOrientation
        // Builds the label inline from the stored minutes; for example, a stored 15 shows as "(15
        // min)".
        offsc_tvLimitRecordingTime.text = "Recording will stop automatically after (" + offsc_settingsModel
            .recordingTimeLimit + " min)"
        offsc_tvMaxFileSize.text = "Recording will auto stop when file size will exceed (" +
                offsc_settingsModel.maxFileSizeLimit + "MB)"
        // Setting progress here goes through onProgressChanged when the value differs from the
        // current one, which is where the zoom label text is written.
        offsc_sbZoomInValue.progress = offsc_settingsModel.zoomInValue
        offsc_sbRecordingTimeLimit.progress = offsc_settingsModel.recordingTimeLimit
    }

    private fun initializations() {
        // nextInt(3) gives 0, 1 or 2, so exactly one ad slot's fields are bound. Reading another
        // slot's lateinit fields would throw UninitializedPropertyAccessException.
        offsc_randomAdNum = Random().nextInt(3)
        if (offsc_randomAdNum == 0) {
            offsc_llStartAppNative1 = findViewById(R.id.ll_startapp_native_1)
            offsc_startAppNativeImage1 = findViewById(R.id.startapp_native_image_1)
            offsc_startAppNativeAdTitle1 = findViewById(R.id.startapp_native_ad_title_1)
            offsc_startappNativeAdDescription1 = findViewById(R.id.startapp_native_ad_description_1)
        }
        if (offsc_randomAdNum == 1) {
            offsc_llStartAppNative2 = findViewById(R.id.ll_startapp_native_2)
            offsc_startAppNativeImage2 = findViewById(R.id.startapp_native_image_2)
            offsc_startAppNativeAdTitle2 = findViewById(R.id.startapp_native_ad_title_2)
            offsc_startappNativeAdDescription2 = findViewById(R.id.startapp_native_ad_description_2)
        }
        if (offsc_randomAdNum == 2) {
            offsc_llStartAppNative3 = findViewById(R.id.ll_startapp_native_3)
            offsc_startAppNativeImage3 = findViewById(R.id.startapp_native_image_3)
            offsc_startAppNativeAdTitle3 = findViewById(R.id.startapp_native_ad_title_3)
            offsc_startappNativeAdDescription3 = findViewById(R.id.startapp_native_ad_description_3)
        }
        offsc_llStoragePath = findViewById(R.id.ll_storage_path)
        offsc_llCameraSide = findViewById(R.id.ll_camera_side)
        offsc_llFileNameFormat = findViewById(R.id.ll_video_name_format)
        offsc_llCameraOrientation = findViewById(R.id.ll_camera_orientation)
        offsc_llVideoQuality = findViewById(R.id.ll_video_quality)
        offsc_llVideoFileSizeLimit = findViewById(R.id.ll_video_file_size_limit)
        offsc_llSetupPassword = findViewById(R.id.ll_setup_password)
        offsc_swShowNotificationOnRecStarts = findViewById(R.id.sw_show_notification_on_rec_start)
        offsc_swShowNotificationOnRecStops = findViewById(R.id.sw_show_notification_on_rec_stop)
        offsc_swRecordWithoutAudio = findViewById(R.id.sw_record_without_audio)
        offsc_swVibrateOnRecStarts = findViewById(R.id.sw_vibrate_on_rec_start)
        offsc_swVibrateOnRecStops = findViewById(R.id.sw_vibrate_on_rec_stop)
        offsc_swRingsOnRecStarts = findViewById(R.id.sw_ring_on_rec_start)
        offsc_swRingsOnRecStops = findViewById(R.id.sw_ring_on_rec_stop)
        offsc_swFlashlightWhileRec = findViewById(R.id.sw_flashlight)
        offsc_swZoom = findViewById(R.id.sw_zoom)
        offsc_swLimitRecordingTime = findViewById(R.id.sw_limit_recording_time)
        offsc_swMaxFileSize = findViewById(R.id.sw_max_file_size)
        offsc_swHideVideos = findViewById(R.id.sw_hide_videos)
        offsc_swVerifyUser = findViewById(R.id.sw_verify_user)
        offsc_tvStoragePath = findViewById(R.id.tv_storage_path)
        offsc_tvCameraSide = findViewById(R.id.tv_camera_side)
        offsc_tvFileNameFormat = findViewById(R.id.tv_file_name_format)
        offsc_tvCameraOrientation = findViewById(R.id.tv_camera_orientation)
        offsc_tvZoomValue = findViewById(R.id.tv_zoom_value)
        offsc_tvVideoQuality = findViewById(R.id.tv_video_quality)
        offsc_tvLimitRecordingTime = findViewById(R.id.tv_limit_recording_time)
        offsc_tvMaxFileSize = findViewById(R.id.tv_max_file_size)
        offsc_sbRecordingTimeLimit = findViewById(R.id.sb_recording_time_limit)
        offsc_sbZoomInValue = findViewById(R.id.sb_zoom_in_value)
        // Row clicks all go to onClick, which saves the model before opening the matching dialog
        // or screen.
        offsc_llStoragePath.setOnClickListener(this)
        offsc_llCameraSide.setOnClickListener(this)
        offsc_llFileNameFormat.setOnClickListener(this)
        offsc_llCameraOrientation.setOnClickListener(this)
        offsc_llVideoQuality.setOnClickListener(this)
        offsc_llVideoFileSizeLimit.setOnClickListener(this)
        offsc_llSetupPassword.setOnClickListener(this)
        offsc_swShowNotificationOnRecStarts.setOnCheckedChangeListener(this)
        offsc_swShowNotificationOnRecStops.setOnCheckedChangeListener(this)
        offsc_swRecordWithoutAudio.setOnCheckedChangeListener(this)
        offsc_swVibrateOnRecStarts.setOnCheckedChangeListener(this)
        offsc_swVibrateOnRecStops.setOnCheckedChangeListener(this)
        offsc_swRingsOnRecStarts.setOnCheckedChangeListener(this)
        offsc_swRingsOnRecStops.setOnCheckedChangeListener(this)
        offsc_swFlashlightWhileRec.setOnCheckedChangeListener(this)
        offsc_swZoom.setOnCheckedChangeListener(this)
        offsc_swLimitRecordingTime.setOnCheckedChangeListener(this)
        offsc_swMaxFileSize.setOnCheckedChangeListener(this)
        offsc_swHideVideos.setOnCheckedChangeListener(this)
        offsc_swVerifyUser.setOnCheckedChangeListener(this)
        offsc_sbZoomInValue.setOnSeekBarChangeListener(this)
        offsc_sbRecordingTimeLimit.setOnSeekBarChangeListener(this)
    }

    /**
     * Loads the settings row with id 1; the rest of the screen assumes this returns a usable
     * object.
     */
    private fun getSettingsFromSqlite() {
        // get settings from sqlite database
        offsc_settingsModel = SettingsModel.findById(SettingsModel::class.java, 1L)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow closes this screen; the call still falls through to the
        // superclass for its result.
        if (item.itemId == android.R.id.home) {

            // finish current activity and destroys it automatically
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Most switches only copy their state into the model. Hide-videos also renames folders on
     * disk, and verify-user may open the PIN screen.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (buttonView.id) {
            R.id.sw_hide_videos -> {
                offsc_settingsModel.isHideVideos = isChecked
                getExternalStoragePermissions(isChecked)
            }
            R.id.sw_max_file_size -> offsc_settingsModel.isMaxFileSize = isChecked
            R.id.sw_show_notification_on_rec_start -> offsc_settingsModel.isShowNotificationOnRecStarts =
                isChecked
            R.id.sw_show_notification_on_rec_stop -> offsc_settingsModel.isShowNotificationOnRecStops =
                isChecked
            R.id.sw_record_without_audio -> offsc_settingsModel.isAudioMuted = isChecked
            R.id.sw_vibrate_on_rec_start -> offsc_settingsModel.isVibrateOnRecStarts = isChecked
            R.id.sw_vibrate_on_rec_stop -> offsc_settingsModel.isVibrateOnRecStops = isChecked
            R.id.sw_ring_on_rec_start -> offsc_settingsModel.isRingsOnRecStarts = isChecked
            R.id.sw_ring_on_rec_stop -> offsc_settingsModel.isRingsOnRecStops = isChecked
            R.id.sw_flashlight -> offsc_settingsModel.isFlashlightWhileRec = isChecked
            R.id.sw_zoom -> offsc_settingsModel.isZoomEnabled = isChecked
            R.id.sw_limit_recording_time -> offsc_settingsModel.isLimitRecordingTime =
                isChecked
            R.id.sw_verify_user -> {
                offsc_settingsModel.isVerifyUser = isChecked
                if (isChecked) {
                    // The stored PIN defaults to an empty string when absent, so both null and
                    // empty count as no PIN set. In that case, turning verification on sends the
                    // user to set one first.
                    if (getPinCodeFromSharedPreferences() == null || getPinCodeFromSharedPreferences() == "")
                        startActivityForResult(EnterPinActivity.getIntent(this, true), offsc_PIN_CODE_ACTIVITY_REQUEST_CODE)
                }
            }
        }
    }

    /**
     * If permission is already held, or the user is turning hiding off, the folder change runs at
     * once. Otherwise, on Android 6 and later, a permission request is made and
     * onRequestPermissionsResult finishes the work.
     */
    private fun getExternalStoragePermissions(isChecked: Boolean) {
        val permissionsNeeded = ArrayList<String>()
        var hasPermission = permissionCheck(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        if (permissionsNeeded.size == 0 || !isChecked) {
            hideOrUnhideVideos(isChecked)
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissionsNeeded.toTypedArray<String>(), offsc_EXTERNAL_STORAGE_PERMISSIONS_CODE)
            return
        }
        hideOrUnhideVideos(isChecked)
    }

    /**
     * Before Android 6, permissions are granted at install time, so this reports granted and
     * callers go straight to the folder change.
     */
    private fun permissionCheck(permission: String): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return checkSelfPermission(permission)
        }
        return PackageManager.PERMISSION_GRANTED
    }

    /**
     * Hiding adds a dot to the folder name and creates .nomedia inside it; unhiding deletes
     * .nomedia and strips the dot. For example, with path /sdcard/Movies and folder Rec, hiding
     * creates Rec/.nomedia and renames Rec to .Rec, and unhiding reverses this. If the folder is
     * already in the wanted state, neither branch runs.
     */
    private fun hideOrUnhideVideos(isChecked: Boolean) {
        // The .nomedia path uses the folder name from before the rename, so it points inside the
        // folder as it currently exists.
        val notMedia = File(offsc_settingsModel.storagePath + "/" + offsc_settingsModel.storageFolderName + "/.nomedia")
        val folder = offsc_settingsModel.storageFolderName
        if (folder.startsWith(".") && !isChecked) {
            if (directoryExists()) {
                notMedia.delete()
                // Drops only the first character, which the check above guarantees is a dot.
                val nomediaFolder = folder.substring(1)
                renameTheFolder(folder, nomediaFolder)
            } else {
                Toast.makeText(this, R.string.no_video_exists_in_current_directory_, Toast.LENGTH_SHORT)
                    .show()
            }
        } else if (!folder.startsWith(".") && isChecked) {
            if (directoryExists()) {
                try {
                    notMedia.createNewFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                val nomediaFolder1 = "." + offsc_settingsModel.storageFolderName
                renameTheFolder(folder, nomediaFolder1)
            } else {
                // Unchecking the switch runs onCheckedChanged again with false; the folder name
                // has no leading dot, so hideOrUnhideVideos then does nothing.
                offsc_swHideVideos.isChecked = false
                offsc_settingsModel.isHideVideos = false
                Toast.makeText(this, R.string.no_video_exists_in_current_directory_, Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    /**
     * True only when storagePath/storageFolderName exists and is a directory.
     */
    private fun directoryExists(): Boolean {
        val path = File(offsc_settingsModel.storagePath + "/" + offsc_settingsModel.storageFolderName)
        return path.isDirectory
    }

    override fun onClick(v: View) {
        // Saves the pending switch and seek bar edits before any dialog or other screen opens.
        offsc_settingsModel.save()
        when (v.id) {
            R.id.ll_storage_path -> updateStoragePath()
            R.id.ll_camera_side -> {
                val cameraSideDialog = CameraSideDialog(this)
                cameraSideDialog.show()
                // Each dismiss listener receives this activity so it can refresh the matching
                // label once the dialog closes.
                cameraSideDialog.setOnDismissListener(SettingsActivityCameraSideDismissListener(this))
            }
            R.id.ll_video_name_format -> {
                val videoNameFormatDialog = VideoNameFormatDialog(this)
                videoNameFormatDialog.show()
                videoNameFormatDialog.setOnDismissListener(SettingsActivityFileNameFormatDismissListener(this))
            }
            R.id.ll_camera_orientation -> {
                val videoOrientationDialog = VideoOrientationDialog(this)
                videoOrientationDialog.show()
                videoOrientationDialog.setOnDismissListener(SettingsActivityCameraOrientationDismissListener(this))
            }
            R.id.ll_video_quality -> {
                val videoQualityDialog = VideoQualityDialog(this)
                videoQualityDialog.show()
                videoQualityDialog.setOnDismissListener(SettingsActivityVideoQualityDismissListener(this))
            }
            R.id.ll_video_file_size_limit -> {
                val fileSizeLimitDialog = VideoFileSizeLimitDialog(this)
                fileSizeLimitDialog.show()
                fileSizeLimitDialog.setOnDismissListener(SettingsActivityMaxFileSizeDismissListener(this))
            }
            R.id.ll_setup_password -> {
                // Always opens the PIN screen in set-up mode, whether or not a PIN already exists.
                startActivityForResult(EnterPinActivity.getIntent(this, true), offsc_PIN_CODE_ACTIVITY_REQUEST_CODE)
            }
        }
    }

    /**
     * Returns the stored "pin" value from this app's private preferences, or an empty string when
     * none was saved.
     */
    private fun getPinCodeFromSharedPreferences(): String? {
        val sharedPreferences = getSharedPreferences("com.facebook.shimmer", Context.MODE_PRIVATE)
        return sharedPreferences.getString("pin", "")
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}
    /**
     * Both seek bars treat 0 as 1, so the model never holds a zero zoom or time limit. For
     * example, zoom progress 3 stores 3 and shows "3.0x)", while progress 0 stores 1 and shows
     * "1.0x)".
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        when (seekBar.id) {
            R.id.sb_zoom_in_value -> {
                if (progress > 0) {
                    offsc_settingsModel.zoomInValue = progress
                    offsc_tvZoomValue.text =
                        getString(R.string.zoom_in_value_while_recording_) + progress + ".0x)"
                } else {
                    offsc_settingsModel.zoomInValue = 1
                    offsc_tvZoomValue.text = getString(R.string.zoom_in_value_while_recording_) + "1.0x)"
                }
            }
            // The label is rebuilt from a string resource plus the minutes; recordingTimeLimit
            // gets the same number, for example 10 gives "10 min)".
            R.id.sb_recording_time_limit -> {
                if (progress > 0) {
                    offsc_tvLimitRecordingTime.text =
                        getString(R.string.recording_will_stop_automatically_after_) + progress + " min)"
                    offsc_settingsModel.recordingTimeLimit = progress
                } else {
                    offsc_tvLimitRecordingTime.text =
                        getString(R.string.recording_will_stop_automatically_after_) + "1 min)"
                    offsc_settingsModel.recordingTimeLimit = 1
                }
            }
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {}

    /**
     * Logs each path the media scanner finishes with, and the content URI it reports.
     */
    private inner class ScanFileCompletedListener : MediaScannerConnection.OnScanCompletedListener {
        override fun onScanCompleted(path: String?, uri: Uri?) {
            Log.i("ExternalStorage", "Scanned $path:")
            Log.i("ExternalStorage", "-> uri=$uri")
        }
    }

    /**
     * Both names are resolved under the current storage path. If renameTo fails, the model keeps
     * its old folder name and no scan runs.
     */
    private fun renameTheFolder(folder: String, nomediaFolder: String) {
        val oldFolder = File(offsc_settingsModel.storagePath, folder)
        val newFolder = File(offsc_settingsModel.storagePath, nomediaFolder)
        if (!oldFolder.renameTo(newFolder)) return
        offsc_settingsModel.storageFolderName = nomediaFolder
        // Scans the old and new absolute paths so the media store can update entries for both
        // locations.
        renameAndScanFile(oldFolder.absolutePath, newFolder.absolutePath)
    }

    private fun renameAndScanFile(oldFile: String, newFile: String) {
        try {
            MediaScannerConnection.scanFile(
                this,
                arrayOf(oldFile),
                null,
                ScanFileCompletedListener()
            )
            MediaScannerConnection.scanFile(
                this,
                arrayOf(newFile),
                null,
                ScanFileCompletedListener()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Leaving the screen saves every change made by switches and seek bars since the last save.
     */
    override fun onPause() {
        super.onPause()
        offsc_settingsModel.save()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // On a chosen directory, both the model and the label get the selected path; data is
            // assumed non-null for this result code.
            offsc_REQUEST_DIRECTORY -> if (resultCode == DirectoryChooserActivity.RESULT_CODE_DIR_SELECTED) {

                // Here we get the selected directory path. We will use it
                // to save our videos.
                // We are saving the path selected by user in sqlite database.
                offsc_settingsModel.storagePath = data!!.getStringExtra(DirectoryChooserActivity.RESULT_SELECTED_DIR)
                offsc_tvStoragePath.text = data.getStringExtra(DirectoryChooserActivity.RESULT_SELECTED_DIR)
            }
            // A result code of 1 from the PIN screen turns verification back off in both the
            // switch and the model. Unchecking the switch also runs onCheckedChanged with false.
            offsc_PIN_CODE_ACTIVITY_REQUEST_CODE -> if (resultCode == 1) {
                offsc_swVerifyUser.isChecked = false
                offsc_settingsModel.isVerifyUser = false
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            // Every result must be granted; an empty results array leaves permissionGranted true,
            // so the folder is hidden.
            offsc_EXTERNAL_STORAGE_PERMISSIONS_CODE -> {
                var permissionGranted = true
                for (grantResult in grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        permissionGranted = false
                    }
                }
                if (permissionGranted) {
                    hideOrUnhideVideos(true)
                } else {
                    // Unchecking the switch runs onCheckedChanged, which sets isHideVideos to
                    // false and calls hideOrUnhideVideos(false).
                    offsc_swHideVideos.isChecked = false
                    Toast.makeText(
                        this,
                        getString(R.string.storage_permission_required_),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Refreshes the camera side label from the model after its dialog closes, without saving.
     */
    private val cameraSideDismissListener = OnDismissListener {
        offsc_tvCameraSide.text = offsc_settingsModel.cameraSide
    }
    /**
     * Refreshes the orientation label and saves the model, so the dialog's choice is stored at
     * once.
     */
    private val orientationDismissListener = OnDismissListener {
        offsc_tvCameraOrientation.text = offsc_settingsModel.cameraOrientation
        offsc_settingsModel.save()
    }
    /**
     * Rebuilds the file size label from maxFileSizeLimit in megabytes, for example "(100MB)".
     */
    private val fileSizeLimitDismissListener = OnDismissListener {
        offsc_tvMaxFileSize.text = "Recording will auto stop when file size will exceed (" +
                offsc_settingsModel.maxFileSizeLimit + "MB)"
    }
    /**
     * Uses the same quality-to-label mapping as settingValuesOnViews, then saves the model.
     */
    private val videoQualityDismissListener = OnDismissListener {
        if (offsc_settingsModel.videoQuality == CamcorderProfile.QUALITY_HIGH) offsc_tvVideoQuality.text =
            "Highest" else if (offsc_settingsModel.videoQuality == CamcorderProfile.QUALITY_1080P) offsc_tvVideoQuality.text =
            "1080p" else if (offsc_settingsModel.videoQuality == CamcorderProfile.QUALITY_720P) offsc_tvVideoQuality.text =
            "720p" else if (offsc_settingsModel.videoQuality == CamcorderProfile.QUALITY_480P) offsc_tvVideoQuality.text =
            "480p" else if (offsc_settingsModel.videoQuality == CamcorderProfile.QUALITY_QVGA) offsc_tvVideoQuality.text =
            "QVGA" else if (offsc_settingsModel.videoQuality == CamcorderProfile.QUALITY_LOW) offsc_tvVideoQuality.text =
            "Low"
        offsc_settingsModel.save()
    }
    private val videoNameFormatDismissListener = OnDismissListener { // "fileNameFormat" field of object contains one of default or changed value of file name format.
        // So here we set this value to its specific textview.
        offsc_tvFileNameFormat.text = offsc_settingsModel.fileNameFormat
    }

    override fun onBackPressed() {
        super.onBackPressed()

        // finish current activity and destroys it automatically
        finish()
    }

    /**
     * Opens the directory chooser at the current storage path, with the current folder name
     * offered as the name for a new directory; the result arrives in onActivityResult.
     */
    private fun updateStoragePath() {
        val chooserIntent = Intent(this, DirectoryChooserActivity::class.java)
        chooserIntent.putExtra(DirectoryChooserActivity.EXTRA_CONFIG, DirectoryChooserConfig.builder()
            .newDirectoryName(offsc_settingsModel.storageFolderName)
            .initialDirectory(offsc_settingsModel.storagePath).build())
        startActivityForResult(chooserIntent, offsc_REQUEST_DIRECTORY)
    }

    /**
     * Both codes are 1 but reach different callbacks: directory results go to onActivityResult and
     * permission results go to onRequestPermissionsResult.
     */
    companion object {
        private const val offsc_REQUEST_DIRECTORY = 1
        private const val offsc_EXTERNAL_STORAGE_PERMISSIONS_CODE = 1
    }
}
