/*
 * Lets the user pick the front or back camera, keeping the choice on the settings row with id 1
 * that SugarRecord loads. The constructor sets the layout, wires the cancel view and the radio
 * group, and then checks the button that matches the stored side. Picking a side writes it to the
 * model and dismisses the dialog. Tapping cancel only dismisses. In both cases the row is written
 * back in onStop.
 */
package com.example.offscreenvideorecorder.dialogs

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup

import com.example.offscreenvideorecorder.R
import com.example.offscreenvideorecorder.models.SettingsModel
import com.orm.SugarRecord

class CameraSideDialog(context: Context?) : Dialog(context!!),
    RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private lateinit var offsc_rbFront: RadioButton
    private lateinit var offsc_rbBack: RadioButton
    private lateinit var offsc_settingsModel: SettingsModel

    init {
        setContentView(R.layout.dialog_camera_side)

        initializations()
        getSettingsFromSqlite()
    }

    private fun initializations() {
        findViewById<View>(R.id.tv_cancel).setOnClickListener(this)
        offsc_rbFront = findViewById(R.id.rb_front)
        offsc_rbBack = findViewById(R.id.rb_back)

        findViewById<RadioGroup>(R.id.rg_camera_side)
            .setOnCheckedChangeListener(this)
    }

    private fun getSettingsFromSqlite() {
        offsc_settingsModel =
            SugarRecord.findById(SettingsModel::class.java, 1L)

        // Only the exact string "back" checks the back button. Any other stored value, including
        // "front", checks the front one.
        if (offsc_settingsModel.cameraSide == "back")
            offsc_rbBack.isChecked = true
        else
            offsc_rbFront.isChecked = true
    }


    override fun onCheckedChanged(radioGroup: RadioGroup, id: Int) {
        when (id) {
            R.id.rb_front -> {
                // The strings "front" and "back" are the only values this dialog writes, and they
                // match the comparison in getSettingsFromSqlite.
                offsc_settingsModel.cameraSide = "front"
                dismiss()
            }

            R.id.rb_back -> {
                offsc_settingsModel.cameraSide = "back"
                dismiss()
            }
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_cancel -> dismiss()
        }
    }

    override fun onStop() {
        super.onStop()
        // Saving on stop covers both paths, because dismiss() leads to onStop. After a cancel, the
        // unchanged row is saved again.
        offsc_settingsModel.save()
    }
}
