/*
 * Positive-button handler of the delete dialog: deletes each queued video's file, passes each one
 * to the fragment's deleteAndScanFile, then resets the selection state.
 */
package com.example.offscreenvideorecorder.fragments

import android.content.Context
import android.content.DialogInterface
import android.widget.Toast
import java.io.File

class GalleryFragmentdeleteVideo(val fragment: GalleryFragment) : DialogInterface.OnClickListener{
    var offsc_ctx: Context? = null
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val size = fragment.videosToDeleteList.size
        for(index in 0 until size) {
            val element = fragment.videosToDeleteList.get(index)!!
            val file = File(element.videoUrl)
            if (file.exists()) {
                file.delete()
            } else {
                // A missing file is still passed to deleteAndScanFile below, so its media entry is
                // handled either way.
                Toast.makeText(offsc_ctx, "file not deleted", Toast.LENGTH_SHORT).show()
            }
            fragment.deleteAndScanFile(element)

        }
        // Clearing the list, zeroing the counter and resetting the menu keep the three in step for
        // the next selection.
        fragment.videosToDeleteList.clear()

        fragment.selectedVideos = 0
        fragment.showNothingSelectedModeMenuItems()
    }

}
