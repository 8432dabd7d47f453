package com.example.offscreenvideorecorder.activities

import android.content.DialogInterface
import com.example.offscreenvideorecorder.models.SettingsModel
import com.orm.SugarRecord

internal class SettingsActivityCameraOrientationDismissListener(private val activity: SettingsActivity?) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface) {
        // Reloads settings row 1 so changes saved by the dialog appear. It throws if the row is
        // absent.
        activity!!.settingsModel = SugarRecord.findById<SettingsModel>(SettingsModel::class.java, 1.toLong())!!
        activity.tvCameraOrientation!!.text = activity.settingsModel!!.cameraOrientation
    }
}
