/*
 * When the camera-side dialog closes, loads settings row 1 through SugarRecord and shows its
 * cameraSide on the activity's button; a missing row or a null activity throws.
 */
package com.example.offscreenvideorecorder.activities

import android.content.DialogInterface
import com.example.offscreenvideorecorder.models.SettingsModel
import com.orm.SugarRecord

class SetTimerActivityCameraSideDismissListener(private val activity: SetTimerActivity?) : DialogInterface.OnDismissListener {

    override fun onDismiss(di: DialogInterface) {

        activity!!.btnCameraSide!!.text = SugarRecord.findById(SettingsModel::class.java, 1L)!!.cameraSide
    }
}
