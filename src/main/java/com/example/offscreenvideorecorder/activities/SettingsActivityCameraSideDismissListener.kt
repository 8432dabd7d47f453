package com.example.offscreenvideorecorder.activities

import android.content.DialogInterface
import com.example.offscreenvideorecorder.models.SettingsModel
import com.orm.SugarRecord

class SettingsActivityCameraSideDismissListener(private val activity: SettingsActivity) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface) {
        // Re-reads settings row 1 so the label shows the camera side saved by the dialog. It
        // throws if the row is missing.
        activity.settingsModel = SugarRecord.findById<SettingsModel>(SettingsModel::class.java, 1.toLong())!!
        activity.tvCameraSide!!.text = activity.settingsModel!!.cameraSide
    }
}
