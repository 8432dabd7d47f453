/*
 * When the max-file-size dialog closes, loads settings row 1 into the activity, sets the switch
 * from isMaxFileSize and rewrites the description with the stored limit, so the switch and the
 * text both follow the saved row.
 */
package com.example.offscreenvideorecorder.activities

import android.content.DialogInterface
import com.example.offscreenvideorecorder.models.SettingsModel
import com.orm.SugarRecord

class SettingsActivityMaxFileSizeDismissListener(private val activity: SettingsActivity) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface) {
        activity.offsc_settingsModel = SugarRecord.findById(SettingsModel::class.java, 1L)!!
        if (activity.offsc_settingsModel.isMaxFileSize) {
            activity.offsc_swMaxFileSize.isChecked = true

        }else{
            activity.offsc_swMaxFileSize.isChecked = false
        }
        // The stored limit is shown in MB unchanged, so a limit of 500 ends the text with "exceed
        // (500MB)".
        activity.offsc_tvMaxFileSize.text = "Recording will auto stop when file size will exceed (" + activity.offsc_settingsModel.maxFileSizeLimit + "MB)"
    }
}
