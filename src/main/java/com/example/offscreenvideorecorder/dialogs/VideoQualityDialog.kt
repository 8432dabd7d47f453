/*
 * Lets the user pick a recording quality from six CamcorderProfile constants, stored as an integer
 * on a SettingsModel record. Construction inflates the layout, binds the six buttons and the
 * cancel and group listeners, then loads record 1 and checks the button that matches the stored
 * value. Checking a button writes that constant and dismisses. Cancel dismisses without writing,
 * and onStop persists the record.
 */
package com.example.offscreenvideorecorder.dialogs

import android.app.Dialog
import android.content.Context
import android.media.CamcorderProfile
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup

import com.example.offscreenvideorecorder.R
import com.example.offscreenvideorecorder.models.SettingsModel

class VideoQualityDialog(context: Context?) : Dialog(context!!), RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private var rbHighest: RadioButton? = null
    private var rb1080p: RadioButton? = null
    private var rb720p: RadioButton? = null
    private var rb480p: RadioButton? = null
    private var rbQVGA: RadioButton? = null
    private var rbLow: RadioButton? = null
    private var settingsModel: SettingsModel? = null
    /**
     * Each branch maps one button id to its CamcorderProfile constant. An id outside the six
     * leaves the model unchanged and the dialog open.
     */
    override fun onCheckedChanged(radioGroup: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.rb_highest -> {
                settingsModel!!.setVideoQuality(CamcorderProfile.QUALITY_HIGH)
                dismiss()
            }
            R.id.rb_1080p -> {
                settingsModel!!.setVideoQuality(CamcorderProfile.QUALITY_1080P)
                dismiss()
            }
            R.id.rb_720p -> {
                settingsModel!!.setVideoQuality(CamcorderProfile.QUALITY_720P)
                dismiss()
            }
            R.id.rb_480p -> {
                settingsModel!!.setVideoQuality(CamcorderProfile.QUALITY_480P)
                dismiss()
            }
            R.id.rb_QVGA -> {
                settingsModel!!.setVideoQuality(CamcorderProfile.QUALITY_QVGA)
                dismiss()
            }
            R.id.rb_low -> {
                settingsModel!!.setVideoQuality(CamcorderProfile.QUALITY_LOW)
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
        rbHighest = findViewById(R.id.rb_highest)
        rb1080p = findViewById(R.id.rb_1080p)
        rb720p = findViewById(R.id.rb_720p)
        rb480p = findViewById(R.id.rb_480p)
        rbQVGA = findViewById(R.id.rb_QVGA)
        rbLow = findViewById(R.id.rb_low)
        findViewById<View>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<RadioGroup>(R.id.rg_video_quality).setOnCheckedChangeListener(this)
    }

    private fun getSettingsFromSqlite() {
        settingsModel = SettingsModel.findById(SettingsModel::class.java, 1L) as SettingsModel
        // The stored integer is compared with each constant in turn. A value that matches none of
        // the six leaves every button unchecked; there is no fallback like the orientation
        // dialog's landscape default.
        if (settingsModel!!.videoQuality == CamcorderProfile.QUALITY_HIGH) rbHighest!!.isChecked = true else if (settingsModel!!.videoQuality == CamcorderProfile.QUALITY_1080P) rb1080p!!.isChecked = true else if (settingsModel!!.videoQuality == CamcorderProfile.QUALITY_720P) rb720p!!.isChecked = true else if (settingsModel!!.videoQuality == CamcorderProfile.QUALITY_480P) rb480p!!.isChecked = true else if (settingsModel!!.videoQuality == CamcorderProfile.QUALITY_QVGA) rbQVGA!!.isChecked = true else if (settingsModel!!.videoQuality == CamcorderProfile.QUALITY_LOW) rbLow!!.isChecked = true
    }

    /**
     * Both ways out of the dialog, a pick or cancel, end in dismiss, so the record is saved either
     * way; after a cancel it is saved unchanged.
     */
    override fun onStop() {
        super.onStop()
        settingsModel!!.save()
    }

    /**
     * Order matters here: initializations must run before the load, because the load dereferences
     * the radio button fields with !!.
     */
    init {
        setContentView(R.layout.dialog_video_quality)
        initializations()
        getSettingsFromSqlite()
    }
}
