/*
 * Lets the user pick a camera orientation, stored as one of three strings on a SettingsModel
 * record. Construction inflates the layout, binds the buttons and listeners, then loads record 1
 * and checks the matching button. A check change writes the chosen string and dismisses, and
 * onStop saves the record.
 */
package com.example.offscreenvideorecorder.dialogs

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup

import com.example.offscreenvideorecorder.R
import com.example.offscreenvideorecorder.models.SettingsModel

class VideoOrientationDialog(context: Context?) : Dialog(context!!), RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private var rbAuto: RadioButton? = null
    private var rbPortrait: RadioButton? = null
    private var rbLandscape: RadioButton? = null
    private var settingsModel: SettingsModel? = null
    override fun onCheckedChanged(radioGroup: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.rb_auto -> {
                settingsModel!!.setCameraOrientation("auto")
                dismiss()
            }
            R.id.rb_landscape -> {
                settingsModel!!.setCameraOrientation("landscape")
                dismiss()
            }
            R.id.rb_portrait -> {
                settingsModel!!.setCameraOrientation("portrait")
                dismiss()
            }
        }
    }

    override fun onClick(view: View) {
        if (view.id == R.id.tv_cancel) {
            dismiss()
        }
    }

    private fun initializations() {
        rbAuto = findViewById(R.id.rb_auto)
        rbPortrait = findViewById(R.id.rb_portrait)
        rbLandscape = findViewById(R.id.rb_landscape)
        findViewById<View>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<RadioGroup>(R.id.rg_video_orientation).setOnCheckedChangeListener(this)
    }

    private fun getSettingsFromSqlite() {
        // Only record 1 is read, and if findById returns null the cast throws. Matching is exact
        // and case-sensitive, so any other value, such as "Auto", checks the landscape button.
        settingsModel = SettingsModel.findById(SettingsModel::class.java, 1L) as SettingsModel
        if (settingsModel!!.cameraOrientation == "auto") rbAuto!!.isChecked = true else if (settingsModel!!.cameraOrientation == "portrait") rbPortrait!!.isChecked = true else rbLandscape!!.isChecked = true
    }

    /**
     * Storage is written only here, once the dialog stops, so a pick is saved after dismissal.
     */
    override fun onStop() {
        super.onStop()
        settingsModel!!.save()
    }

    /**
     * This block follows the property declarations, so their null initializers have already run.
     * The load must come after initializations because it dereferences the buttons.
     */
    init {
        setContentView(R.layout.dialog_video_orientation)
        initializations()
        getSettingsFromSqlite()
    }
}
