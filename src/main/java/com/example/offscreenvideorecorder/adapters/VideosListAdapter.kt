/*
 * Shows the recorded videos as list or grid rows, with null entries in the list acting as empty ad
 * slots. getItemViewType turns each entry into a view type, onCreateViewHolder picks a holder and
 * layout for it, and onBindViewHolder fills video rows with the title, duration, size and
 * thumbnail. Each row's overflow button opens a popup that can view, delete or trim the video. The
 * activity, the list and the click listener are shared with every VideosListViewHolder. The delete
 * action removes entries from that same list in place.
 */
package com.example.offscreenvideorecorder.adapters

import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.example.offscreenvideorecorder.R
import com.example.offscreenvideorecorder.activities.VideoTrimmerActivity
import com.example.offscreenvideorecorder.interfaces.CustomOnClickListener
import com.example.offscreenvideorecorder.interfaces.PreferenceKeys
import com.example.offscreenvideorecorder.models.Video
import com.example.offscreenvideorecorder.viewholders.VideosListViewHolder

import java.io.File
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class VideosListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder?> {
    private var offsc_customOnClickListener: CustomOnClickListener? = null
    /**
     * Entries may be null; a null entry is an ad slot rather than a video.
     */
    var offsc_videosList: ArrayList<Video?>? = null
    var offsc_appCompatActivity: AppCompatActivity? = null
    private var offsc_layoutType: String? = null
    private val VIDEO_ITEM = 1
    private val AD_ITEM = 2

    /**
     * Leaves every field null, so the activity and list must be assigned before the adapter is
     * used.
     */
    constructor() {}
    constructor(
        offsc_appCompatActivity: AppCompatActivity?,
        offsc_layoutType: String?,
        offsc_videosList: ArrayList<Video?>?,
        offsc_customOnClickListener: CustomOnClickListener?
    ) {
        this.offsc_appCompatActivity = offsc_appCompatActivity
        this.offsc_layoutType = offsc_layoutType
        this.offsc_videosList = offsc_videosList
        this.offsc_customOnClickListener = offsc_customOnClickListener
    }

    /**
     * Only the presence of an entry is checked, so an ad can sit at any index.
     */
    override fun getItemViewType(position: Int): Int {
        return if (offsc_videosList!![position] == null) {
            AD_ITEM
        } else {
            VIDEO_ITEM
        }
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Ad slots get an empty holder in either layout.
        return if (viewType == AD_ITEM) {
            // A bare View with no content fills the slot so the list keeps its positions.
            object : RecyclerView.ViewHolder(View(viewGroup.context)) {}
        } else {
            // Any layout type other than PreferenceKeys.LIST, including null, gets the grid item
            // layout.
            if (offsc_layoutType == PreferenceKeys.LIST) VideosListViewHolder(
                LayoutInflater.from(
                    viewGroup.context
                ).inflate(R.layout.single_videos_list_item, viewGroup, false),
                offsc_appCompatActivity,
                offsc_videosList,
                offsc_customOnClickListener
            ) else VideosListViewHolder(
                LayoutInflater.from(
                    viewGroup.context
                ).inflate(R.layout.single_video_grid_item, viewGroup, false),
                offsc_appCompatActivity,
                offsc_videosList,
                offsc_customOnClickListener
            )
        }
    }

    /**
     * Builds hh:mm:ss from the total milliseconds, taking minutes and seconds modulo one hour and
     * one minute; 3,725,000 ms gives "01:02:05".
     */
    private fun millisecondsToDurationFormatConverter(millis: Long): String {
        val duration = String.format(
            "%02d:%02d:%02d",
            TimeUnit.MILLISECONDS.toHours(millis),
            TimeUnit.MILLISECONDS.toMinutes(millis) % TimeUnit.HOURS.toMinutes(1),
            TimeUnit.MILLISECONDS.toSeconds(millis) % TimeUnit.MINUTES.toSeconds(1)
        )
        // Drops the hour field when it is zero: 125,000 ms gives "00:02:05", which becomes
        // "02:05".
        return if (duration.startsWith("00")) {
            duration.substring(3)
        } else {
            duration
        }
    }

    override fun getItemCount(): Int {
        return offsc_videosList!!.size
    }

    /**
     * Redraws every row, then asks the media scanner to rescan the path so the system media index
     * matches the file system.
     */
    fun deleteAndScanFile(filePath: String?) {
        notifyDataSetChanged()
        try {
            MediaScannerConnection.scanFile(
                offsc_appCompatActivity,
                arrayOf(filePath),
                null,
                object : MediaScannerConnection.OnScanCompletedListener {
                    // The scan result is not used.
                    override fun onScanCompleted(path: String, uri: Uri?) {
                        // Nothing to do once the scan has finished
                    }
                })
        } catch (e: Exception) {
            // A failure to start the scan is shown as a toast, and if the toast itself fails, the
            // error is only printed.
            try {
                Toast.makeText(offsc_appCompatActivity, e.message, Toast.LENGTH_SHORT).show()
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
        }
    }

    /**
     * Only video rows are bound; ad slots stay as the blank view.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == VIDEO_ITEM) {
            val videosListViewHolder = viewHolder as VideosListViewHolder
            videosListViewHolder.tvVideoTitle.text = offsc_videosList!![position]!!.videoName
            // Selected videos get the accent colour, and all others get a translucent black
            // background.
            videosListViewHolder.itemView.setBackgroundColor(offsc_appCompatActivity!!.resources.getColor(
                if (offsc_videosList!![position]!!.isSelected) R.color.colorAccent else R.color.black_transparent_20))
            // videoDuration must be a non-null value in milliseconds.
            videosListViewHolder.tvVideoDuration.text =
                millisecondsToDurationFormatConverter(offsc_videosList!![position]!!.videoDuration!!)
            // Bytes are divided by 1,048,576 and shown with up to two decimals; 1,572,864 bytes
            // shows as "1.5 MB".
            videosListViewHolder.tvVideoSize.text =
                (DecimalFormat("##.##").format((offsc_videosList!![position]!!
                    .videoSize).toFloat() / (1024 * 1024).toFloat()) + " MB")
            // Glide loads the thumbnail from the video path and rounds its corners by 14 px.
            Glide.with(offsc_appCompatActivity!!)
                .load(
                    offsc_videosList!![position]!!
                        .videoUrl
                )
                .apply(RequestOptions.bitmapTransform(RoundedCorners(14)))
                .into(videosListViewHolder.ivVideoImage)
            // A new listener is set on each bind and captures this row's position for all three
            // menu actions.
            videosListViewHolder.more.setOnClickListener(object : View.OnClickListener {
                var offsc_appCompatActivity: AppCompatActivity? =
                    this@VideosListAdapter.offsc_appCompatActivity
                override fun onClick(v: View) {
                    // The popup is anchored to the tapped overflow button.
                    val popup = PopupMenu(offsc_appCompatActivity, v)
                    popup.menuInflater
                        .inflate(R.menu.poupup_menu, popup.menu)
                    popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
                        var offsc_CTX: Context? = offsc_appCompatActivity
                        override fun onMenuItemClick(item: MenuItem): Boolean {
                            // Opens the video in another app through a content URI from the
                            // FileProvider, whose authority is the package name plus
                            // ".fileprovider".
                            if (item.itemId == R.id.view) {
                                val outputFile = File(offsc_videosList!![position]!!.videoUrl)
                                val i = Intent()
                                i.action = Intent.ACTION_VIEW
                                val fileUri = FileProvider.getUriForFile(
                                    offsc_appCompatActivity!!,
                                    offsc_appCompatActivity!!.applicationContext.packageName
                                        .toString() + ".fileprovider",
                                    outputFile
                                )
                                // Lets the receiving app read the content URI without file
                                // permission of its own.
                                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                i.data = fileUri
                                // startActivity throws when no installed app handles the intent,
                                // which is reported with a toast.
                                try {
                                    offsc_appCompatActivity!!.startActivity(i)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    Toast.makeText(
                                        offsc_appCompatActivity,
                                        "No app found to handle it",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            } else if (item.itemId == R.id.delete) {
                                // The list and the views change only after the file is deleted
                                // from storage.
                                val file = File(offsc_videosList!![position]!!.videoUrl)
                                if (file.absoluteFile.delete()) {
                                    // The row is first reported removed and the list redrawn, then
                                    // the path is rescanned, and only then is the entry taken out
                                    // of the list.
                                    notifyItemRemoved(position)
                                    notifyDataSetChanged()
                                    Toast.makeText(
                                        offsc_appCompatActivity,
                                        "File Deleted",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    deleteAndScanFile(file.absolutePath)
                                    offsc_videosList!!.removeAt(position)
                                } else {
                                    Toast.makeText(offsc_CTX, "File not deleted", Toast.LENGTH_SHORT)
                                        .show()
                                }
                            } else if (item.itemId == R.id.trim) {
                                // Passes the video path to the trimmer screen under EXTRA_PATH.
                                val intent = Intent(offsc_appCompatActivity, VideoTrimmerActivity::class.java)
                                intent.putExtra(VideoTrimmerActivity.EXTRA_PATH, offsc_videosList!![position]!!.videoUrl)
                                offsc_appCompatActivity!!.startActivity(intent)
                            }
                            // Reports every menu click as handled, including ids that match none
                            // of the branches.
                            return true
                        }
                    })
                    popup.show()
                }
            })
        }
    }
}
