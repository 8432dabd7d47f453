/*
 * When the file-name-format dialog closes, loads settings row 1 into the activity's
 * offsc_settingsModel and shows its fileNameFormat; if the row is missing, the forced non-null
 * throws.
 */
package com.example.offscreenvideorecorder.activities

import android.content.DialogInterface
import com.example.offscreenvideorecorder.models.SettingsModel
import com.orm.SugarRecord

class SettingsActivityFileNameFormatDismissListener(private val activity: SettingsActivity) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface) {
        activity.offsc_settingsModel = SugarRecord.findById(SettingsModel::class.java, 1L)!!
        activity.offsc_tvFileNameFormat.text = activity.offsc_settingsModel.fileNameFormat
    }
}
