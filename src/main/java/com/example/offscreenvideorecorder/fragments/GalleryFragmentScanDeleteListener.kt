/*
 * Deletes the media entry the scanner reports once a scan completes, through the fragment's
 * activity content resolver; a null uri is ignored.
 */
package com.example.offscreenvideorecorder.fragments

import android.media.MediaScannerConnection
import android.net.Uri

class GalleryFragmentScanDeleteListener(val fragment: GalleryFragment) : MediaScannerConnection.OnScanCompletedListener{
    override fun onScanCompleted(path: String?, uri: Uri?) {
        uri?.let {
            fragment.activity!!.contentResolver.delete(uri, null, null)
        }
    }

}
