package com.example.offscreenvideorecorder.activities

import android.media.MediaScannerConnection
import android.net.Uri

class SettingsActivityScanCompletedListener(private val mActivity: SettingsActivity) :
    MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String, uri: Uri?) {
        // Runs once the scanner has indexed path; the update passes no values and no selection.
        // A failed scan reports a null uri and updates nothing.
        if (uri != null) mActivity.contentResolver.update(uri, null, null, null)
    }
}
