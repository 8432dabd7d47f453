/*
 * Once the media scanner finishes a path, deletes the reported content uri through the fragment's
 * activity; skipped when the uri is null.
 */
package com.example.offscreenvideorecorder.fragments

import android.media.MediaScannerConnection
import android.net.Uri

class GalleryFragmentdeleteAndScanFile(val fragment: GalleryFragment) : MediaScannerConnection.OnScanCompletedListener{
    override fun onScanCompleted(path: String?, uri: Uri?) {
        uri?.let {
            fragment.activity!!.contentResolver.delete(uri, null, null)
        }
    }

}
