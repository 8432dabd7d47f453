/*
 * When a media scan completes, calls update on the reported content uri with no values, selection
 * or arguments; a null uri does nothing.
 */
package com.example.offscreenvideorecorder.fragments

import android.media.MediaScannerConnection
import android.net.Uri

class GalleryFragmentScanUpdateListener(val fragment: GalleryFragment) : MediaScannerConnection.OnScanCompletedListener{
    override fun onScanCompleted(path: String?, uri: Uri?) {
        uri?.let {
            fragment.activity!!.contentResolver.update(
                uri,
                null, null, null
            )
        }
    }

}
