package com.example.offscreenvideorecorder.activities

import android.media.MediaScannerConnection
import android.net.Uri

class SettingsActivityScanDeleteListener(private val activity: SettingsActivity) : MediaScannerConnection.OnScanCompletedListener {

    override fun onScanCompleted(str: String, uri: Uri?) {
        // Once the scan finishes, this deletes the media store entry for the scanned file; a failed
        // scan reports a null uri and deletes nothing.
        if (uri != null) activity.contentResolver.delete(uri, null, null)
  }
}
