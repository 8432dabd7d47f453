/*
 * When the camera-orientation dialog closes, loads settings row 1 into the activity's
 * offsc_settingsModel and shows its cameraOrientation, so later reads through the activity use the
 * reloaded row.
 */
package com.example.offscreenvideorecorder.activities

import android.content.DialogInterface
import com.example.offscreenvideorecorder.models.SettingsModel
import com.orm.SugarRecord

internal class SettingsActivityCameraOrientationDismissListener(private val activity: SettingsActivity?) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface) {
        activity!!.offsc_settingsModel = SugarRecord.findById(SettingsModel::class.java, 1L)!!
        activity.offsc_tvCameraOrientation.text = activity.offsc_settingsModel.cameraOrientation
    }
}
