package com.example.offscreenvideorecorder.activities

import android.content.DialogInterface
import com.example.offscreenvideorecorder.models.SettingsModel
import com.orm.SugarRecord

class SettingsActivityMaxFileSizeDismissListener(private val activity: SettingsActivity) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface) {
        // Re-reads settings row 1 after the dialog closes and copies the saved flag and limit into
        // the switch and label.
        activity.settingsModel = SugarRecord.findById<SettingsModel>(SettingsModel::class.java, 1.toLong())!!
        if (activity.settingsModel!!.isMaxFileSize) {
            activity.swMaxFileSize!!.isChecked = true

        }else{
            activity.swMaxFileSize!!.isChecked = false
        }
        // The limit is shown in megabytes, so 500 displays "(500MB)".
        activity.tvMaxFileSize!!.text = "Recording will auto stop when file size will exceed (" + activity.settingsModel!!.maxFileSizeLimit + "MB)"
    }
}
