/*
 * Edits the maximum video file size stored on settings row 1, and the row is saved whenever the
 * dialog stops. The field starts with the stored limit. OK accepts only whole numbers from 5 to
 * 9000, stores the value and calls setMaxFileSize(true). Cancel calls setMaxFileSize(false) and
 * leaves the limit as it was.
 */
package com.example.offscreenvideorecorder.dialogs

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.EditText

import com.example.offscreenvideorecorder.R
import com.example.offscreenvideorecorder.models.SettingsModel
import com.orm.SugarRecord

class VideoFileSizeLimitDialog(context: Context?): Dialog(context!!), View.OnClickListener {

    private lateinit var offsc_etVideoFileSizeLimit: EditText
    private lateinit var offsc_settingsModel: SettingsModel

    init {
        setContentView(R.layout.dialog_video_file_size_limit)

        initializations()
        getSettingsFromSqlite()
    }

    private fun initializations() {
        offsc_etVideoFileSizeLimit = findViewById(R.id.et_video_file_size_limit)

        findViewById<View>(R.id.tv_ok).setOnClickListener(this)
        findViewById<View>(R.id.tv_cancel).setOnClickListener(this)
    }

    private fun getSettingsFromSqlite() {
        offsc_settingsModel =
            SugarRecord.findById(SettingsModel::class.java,1L)

        offsc_etVideoFileSizeLimit.setText(offsc_settingsModel.maxFileSizeLimit.toString())
    }

    override fun onClick(view: View) {
        when (view.id) {

            R.id.tv_cancel -> {
                // Whatever setMaxFileSize(false) changes is not saved here. onStop writes it with
                // the rest of the row.
                offsc_settingsModel.setMaxFileSize(false)
                dismiss()
            }

            R.id.tv_ok -> {
                // Input that is not a number is treated as too small
                if ((offsc_etVideoFileSizeLimit.text.toString().toIntOrNull() ?: 0) > 9000) {
                    offsc_etVideoFileSizeLimit.error = context.getString(R.string.file_size_should_be_smaller_than_9000mb_)
                    return
                }

                // Both bounds are inclusive: 5 and 9000 pass, while 4 and 9001 are refused. An
                // empty field, or a number beyond Int range, parses to null, becomes 0 and gets
                // this message.
                if ((offsc_etVideoFileSizeLimit.text.toString().toIntOrNull() ?: 0) < 5) {
                    offsc_etVideoFileSizeLimit.error = context.getString(R.string.file_size_should_be_greater_that_5mb)
                    return
                }

                // toLong() cannot fail here, since both checks parsed the same text.
                offsc_settingsModel.maxFileSizeLimit = offsc_etVideoFileSizeLimit.text.toString().toLong()
                // The new limit is set on the model before the flag, and both reach storage only
                // through the save in onStop.
                offsc_settingsModel.setMaxFileSize(true)
                dismiss()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        offsc_settingsModel.save()
    }
}
