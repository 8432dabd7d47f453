package com.example.offscreenvideorecorder.fragments

import android.media.MediaScannerConnection
import android.net.Uri

class TrimvideosScanDeleteListener (private val trimvideos: Trimvideos) : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(string: String?, uri: Uri?) {
        // Drop the media store entry of the scanned (already deleted) file
        if (uri != null) {
            // Skipped if the fragment is detached when the scan completes, because activity is then
            // null.
            trimvideos.activity?.getContentResolver()?.delete(uri, null, null)
        }
    }


}
