/*
 * Confirms a delete dialog: for each queued entry on the Trimvideos fragment it removes the file
 * at getText() from disk, hands the entry to deleteAndScanFile, then clears the shared selection
 * count and restores the no-selection menu.
 */
package com.example.offscreenvideorecorder.fragments

import android.content.DialogInterface

import com.example.offscreenvideorecorder.utils.Model

import java.io.File

class TrimvideosDeleteVideoListener (private val trimvideos: Trimvideos) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, i: Int) {
        for (j in trimvideos.videosToDeleteList.indices) {
            if (File(trimvideos.videosToDeleteList.get(j).getText()).exists()) {
                File(trimvideos.videosToDeleteList.get(j).getText()).delete()
            }
            // Runs even when the file was already missing, so every queued entry still reaches
            // deleteAndScanFile.
            trimvideos.deleteAndScanFile(trimvideos.videosToDeleteList.get(j))
        }
        Trimvideos.selectedVideos = 0

        trimvideos.showNothingSelectedModeMenuItems()


    }

}
