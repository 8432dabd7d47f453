package com.example.offscreenvideorecorder.activities

import android.content.DialogInterface
import com.example.offscreenvideorecorder.models.SettingsModel
import com.orm.SugarRecord

class SettingsActivityFileNameFormatDismissListener(private val activity: SettingsActivity) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface) {
        // Refreshes the label from settings row 1, which the dialog may have changed. It throws if
        // the row is missing.
        activity.settingsModel = SugarRecord.findById<SettingsModel>(SettingsModel::class.java, 1.toLong())!!
        activity.tvFileNameFormat!!.text = activity.settingsModel!!.fileNameFormat
    }
}
