/*
 * Refreshes the settings screen's video quality label after a dialog closes. It reloads the stored
 * settings into the activity, then maps the saved CamcorderProfile quality constant to the short
 * text shown in offsc_tvVideoQuality.
 */
package com.example.offscreenvideorecorder.activities

import android.content.DialogInterface
import android.media.CamcorderProfile
import com.example.offscreenvideorecorder.models.SettingsModel
import com.orm.SugarRecord

class SettingsActivityVideoQualityDismissListener(private val mActivity: SettingsActivity) :
    DialogInterface.OnDismissListener {
    override fun onDismiss(dialogInterface: DialogInterface) {
        // Re-reads the single settings row with id 1 so the label matches whatever the dialog
        // stored; if that row is absent, the assignment throws.
        mActivity.offsc_settingsModel = SugarRecord.findById(SettingsModel::class.java, 1L)
        // Each branch compares against one CamcorderProfile constant, so a stored QUALITY_720P
        // shows "720p". A value matching none of the six leaves the label's previous text in
        // place, while offsc_settingsModel still holds the reloaded value.
        if (mActivity.offsc_settingsModel.videoQuality == CamcorderProfile.QUALITY_HIGH) {
            mActivity.offsc_tvVideoQuality.text = "Highest"
        } else if (mActivity.offsc_settingsModel.videoQuality == CamcorderProfile.QUALITY_1080P) {
            mActivity.offsc_tvVideoQuality.text = "1080p"
        } else if (mActivity.offsc_settingsModel.videoQuality == CamcorderProfile.QUALITY_720P) {
            mActivity.offsc_tvVideoQuality.text = "720p"
        } else if (mActivity.offsc_settingsModel.videoQuality == CamcorderProfile.QUALITY_480P) {
            mActivity.offsc_tvVideoQuality.text = "480p"
        } else if (mActivity.offsc_settingsModel.videoQuality == CamcorderProfile.QUALITY_QVGA) {
            mActivity.offsc_tvVideoQuality.text = "QVGA"
        } else if (mActivity.offsc_settingsModel.videoQuality == CamcorderProfile.QUALITY_LOW) {
            mActivity.offsc_tvVideoQuality.text = "Low"
        }
    }
}
