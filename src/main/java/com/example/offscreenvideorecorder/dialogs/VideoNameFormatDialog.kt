/*
 * Lets the user choose a date-time pattern for video file names from a fixed list shown in a
 * RecyclerView. onCreate loads settings row 1 before building the list, because the adapter
 * receives the stored fileNameFormat as well as the patterns. The adapter also gets a
 * VideoNameFormatDialogClickListener built with this dialog. The row is saved in onStop.
 */
package com.example.offscreenvideorecorder.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.offscreenvideorecorder.R
import com.example.offscreenvideorecorder.adapters.VideoNameFormatsListAdapter
import com.example.offscreenvideorecorder.models.SettingsModel
import com.orm.SugarRecord

class VideoNameFormatDialog(context: Context?): Dialog(context!!), View.OnClickListener{

    lateinit var offsc_videoNameFormatsList: ArrayList<String>
    lateinit var offsc_settingsModel: SettingsModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_video_name_format)

        findViewById<View>(R.id.tv_cancel).setOnClickListener(this)

        // This must run before setupVideoNameFormatList, which reads offsc_settingsModel.
        // Reversing the two calls throws UninitializedPropertyAccessException.
        getSettingsFromSqlite()
        setupVideoNameFormatList()
    }

    private fun setupVideoNameFormatList() {
        offsc_videoNameFormatsList = arrayListOf("MM-dd-yyy_HH-mm-ss","MM-dd-yy_HH-mm-ss",
        "dd-MM-yy_HH-mm-ss","yyyy-dd-MM_HH-mm-ss","yy-dd-MM_HH-mm-ss","yyyy-MM-dd_HH-mm-ss",
        "yy-MM-dd_HH-mm-ss","MMddyyyy_HHmmss","MMddyy_HHmmss","ddMMyyyy_HHmmss","ddMMyy_HHmmss",
        "yyyyddMM_HHmmss","yyddMM_HHmmss","yyyyMMdd_HHmmss","yyMMdd_HHmmss","MM_dd_yyyy_HH_mm_ss",
        "MM_dd_yy_HH_mm_ss","dd_MM_yyyy_HH_mm_ss","dd_MM_yy_HH_mm_ss","yyyy_dd_MM_HH_mm_ss",
            "yy_dd_MM_HH_mm_ss","yyyy_dd_MM_HH_mm_ss",
        "yyyy_MM_dd_HH_mm_ss","yy_MM_dd_HH_mm_ss")

        findViewById<RecyclerView>(R.id.rv_video_name_formats).apply{
            layoutManager = LinearLayoutManager(context,RecyclerView.VERTICAL,false)
            // The stored format, the pattern list and the click listener are handed to the adapter
            // together. The list order here is the order shown.
            adapter = VideoNameFormatsListAdapter(offsc_settingsModel.fileNameFormat,
                    offsc_videoNameFormatsList,VideoNameFormatDialogClickListener(this@VideoNameFormatDialog))
        }
    }

    private fun getSettingsFromSqlite() {
        offsc_settingsModel =
            SugarRecord.findById(SettingsModel::class.java,1L)
    }

    override fun onStop() {
        super.onStop()
        // The row is saved on every stop, including when only the cancel view was tapped.
        offsc_settingsModel.save()
    }

    /**
     * Only the cancel view is given this listener, so any click it receives closes the dialog.
     */
    override fun onClick(view: View) {
        dismiss()
    }
}
