/*
 * Applies the tapped entry of the dialog's name format list, chosen by list position, to the
 * settings model and closes the dialog; long presses do nothing.
 */
package com.example.offscreenvideorecorder.dialogs

import android.view.View

import com.example.offscreenvideorecorder.interfaces.CustomOnClickListener

class VideoNameFormatDialogClickListener(private val dialog: VideoNameFormatDialog) : CustomOnClickListener {
    override fun onClick(view: View, position: Int) {
        dialog.offsc_settingsModel.setFileNameFormat(dialog.offsc_videoNameFormatsList[position])
        dialog.dismiss()
    }

    override fun onLongClick(view: View, position: Int) {}
}
