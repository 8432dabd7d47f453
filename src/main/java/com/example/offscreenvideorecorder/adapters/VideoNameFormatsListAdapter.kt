/*
 * Shows a list of file-name format strings as radio buttons and checks the one equal to the
 * current format. Each row is inflated from a single layout and given the click listener, so taps
 * are handled outside this adapter. The list, listener and current format are fixed at
 * construction and never changed here.
 */
package com.example.offscreenvideorecorder.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RadioButton

import androidx.recyclerview.widget.RecyclerView

import com.example.offscreenvideorecorder.R
import com.example.offscreenvideorecorder.interfaces.CustomOnClickListener
import com.example.offscreenvideorecorder.viewholders.VideoNameFormatsListViewHolder

import java.util.ArrayList

/**
 * The list must be non-null before the adapter is attached, because getItemCount and
 * onBindViewHolder dereference it with !!.
 */
class VideoNameFormatsListAdapter(
    offsc_format: String?,
    offsc_videoNameFormatsList: ArrayList<String>?,
    offsc_customOnClickListener: CustomOnClickListener?
) :
    RecyclerView.Adapter<VideoNameFormatsListViewHolder?>() {
    private var offsc_videoNameFormatsList: ArrayList<String>? = null
    private var offsc_customOnClickListener: CustomOnClickListener? = null
    private var offsc_format: String? = null

    /**
     * Leaves all three fields null, so this instance cannot report a count or bind rows.
     */
    constructor() : this(null, null, null)

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): VideoNameFormatsListViewHolder {
        return VideoNameFormatsListViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(
                R.layout.single_video_name_format_item,
                viewGroup,
                false
            ), offsc_customOnClickListener
        )
    }

    override fun onBindViewHolder(
        videoNameFormatsListViewHolder: VideoNameFormatsListViewHolder,
        position: Int
    ) {
        // The else branch is needed because recycled holders keep the checked state of the row
        // they showed before.
        val offsc_rbVideoNameFormat: RadioButton =
            videoNameFormatsListViewHolder.rbVideoNameFormat
        offsc_rbVideoNameFormat.text = offsc_videoNameFormatsList!![position]
        if (offsc_videoNameFormatsList!![position] == offsc_format) {
            offsc_rbVideoNameFormat.isChecked = true
        } else {
            offsc_rbVideoNameFormat.isChecked = false
        }
    }

    override fun getItemCount(): Int {
        return offsc_videoNameFormatsList!!.size
    }

    /**
     * Runs after the null property initializers above because it is declared after them, so these
     * assignments are the ones that hold.
     */
    init {
        this.offsc_videoNameFormatsList = offsc_videoNameFormatsList
        this.offsc_customOnClickListener = offsc_customOnClickListener
        this.offsc_format = offsc_format
    }
}
