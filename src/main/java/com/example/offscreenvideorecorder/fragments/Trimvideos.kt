/*
 * Lists the non-empty files of one storage folder in a RecyclerView and lets the user play, select
 * and delete them. The folder is chosen by the "which" extra on the hosting activity's intent.
 * onCreateView resolves the folder through pathFor and starts LoadData, which resets the list and
 * selection, scans the folder off the main thread and then attaches a SuperMediaAdapter whose
 * click callbacks drive selection. The selectedVideos count, each Model's isSelected flag and
 * videosToDeleteList change together, and the count decides which options-menu mode is shown.
 * Confirming a delete removes each queued file from disk and from the list, then asks the media
 * scanner to rescan its path.
 */
package com.example.offscreenvideorecorder.fragments

import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.offscreenvideorecorder.R
import com.example.offscreenvideorecorder.activities.SuperMediaAdapter
import com.example.offscreenvideorecorder.interfaces.CustomOnClickListener
import com.example.offscreenvideorecorder.utils.Model

import java.io.File

/**
 * The selection counter lives in the companion object, so every instance of this fragment shares
 * one count; each load of the list starts it again at zero.
 */
class Trimvideos : Fragment() {
    companion object {
        /**
         * The click handlers keep this equal to the size of videosToDeleteList; zero means browse
         * mode, where a tap plays the item and Home closes the activity.
         */
        var selectedVideos: Int = 0
    }



    var recycleView: RecyclerView? = null
    /**
     * Created only in onPostExecute when the scan found at least one file, so it stays null for an
     * empty or unreadable folder.
     */
    var adapter: SuperMediaAdapter? = null


    /**
     * Null until onCreateOptionsMenu runs; showNothingSelectedModeMenuItems checks for that before
     * touching items.
     */
    private var menu: Menu? = null
    /**
     * Read by LoadData.doInBackground, so it must be set before the task starts.
     */
    var path: String? = null


    /**
     * One Model per scanned file, with Model.text holding its absolute path; adapter callbacks
     * index into this list by position, so every removal is followed by notifyDataSetChanged.
     */
    var dataList: ArrayList<Model> = ArrayList()
    /**
     * Holds the same Model objects as dataList, in the order they were selected.
     */
    val videosToDeleteList = ArrayList<Model>()
    /**
     * Stays 1 when the intent carries no extras.
     */
    var which: Int = 1

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        val myInflatedView = inflater.inflate(R.layout.super_media, group, false)

        if (activity!!.intent.extras != null) {
            which = activity!!.intent.getIntExtra("which", 1)
        }

        path = pathFor(which)
        recycleView = myInflatedView.findViewById(R.id.my_recycler_view)

        recycleView!!.layoutManager = LinearLayoutManager(activity)
        recycleView!!.addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))
        // The thread-pool executor lets this scan run alongside other AsyncTasks instead of
        // queuing behind them on the serial default executor.
        LoadData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        // Without this call onCreateOptionsMenu is never invoked for the fragment, so menu would
        // stay null.
        setHasOptionsMenu(true)
        return myInflatedView
    }

    /**
     * Value 1 and any unknown value both give the trimmed-videos folder under the public Movies
     * directory; 2 to 6 give media subfolders under the external storage root, for example 4 gives
     * the audio subfolder.
     */
    private fun pathFor(which: Int): String? {
        when (which) {
            1 -> return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).path + "/Trim ofVideo Recorder/"


            2 -> return Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Images/"

            3 -> return Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Documents/"

            4 -> return Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Audio/"

            5 -> return Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Images/Sent"

            6 -> return Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp ofVideo/Sent"

            else -> return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).path + "/Trim ofVideo Recorder/"
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * The first attempt parses the raw path as a Uri with an mp4 type; if starting that activity
     * throws for any reason, the fallback sends a FileProvider content Uri with a read grant
     * instead.
     */
    fun playVideo(position: Int) {
        try {
            val videoIntent = Intent(Intent.ACTION_VIEW, Uri.parse(dataList[position].text))
            videoIntent.setDataAndType(Uri.parse(dataList[position].text), "video/mp4")
            startActivity(videoIntent)
        } catch (e: Exception) {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            // getUriForFile needs a FileProvider registered under the package name plus
            // ".fileprovider" whose paths cover this file.
            val videoUri = FileProvider.getUriForFile(activity!!, activity!!.packageName + ".fileprovider", File(dataList[position].text))
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.data = videoUri
            Log.d("@@@@@@@@@@@@@@@@@@@", "playVideo: $videoUri")
            try {
                startActivity(intent)
            } catch (ex: Exception) {
                ex.printStackTrace()
                Toast.makeText(activity, "No app found to handle it", Toast.LENGTH_SHORT).show()
            }

        }

    }


    /**
     * Keeps the menu so later selection changes can toggle its items, and always opens in browse
     * mode.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {

        this.menu = menu
        activity!!.menuInflater.inflate(R.menu.menu_activity_gallery, menu)
        showNothingSelectedModeMenuItems()
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // While items are selected, Home does not finish the activity and only falls
                // through to the default handling.
                if (selectedVideos == 0) {
                    activity!!.finish()
                }
            }

            // Deletion happens only after the confirmation dialog is accepted.
            R.id.menu_delete -> deleteVideo()
        }


        return super.onOptionsItemSelected(item)

    }

    /**
     * Browse mode leaves only sorting and view options visible.
     */
    fun showNothingSelectedModeMenuItems() {
        if (menu != null) {
            menu!!.findItem(R.id.menu_delete).isVisible = false
            menu!!.findItem(R.id.menu_trim).isVisible = false
            menu!!.findItem(R.id.menu_select_all).isVisible = false
            menu!!.findItem(R.id.menu_select_none).isVisible = false
            menu!!.findItem(R.id.menu_rename).isVisible = false
            menu!!.findItem(R.id.menu_properties).isVisible = false
            menu!!.findItem(R.id.menu_sort_by).isVisible = true
            menu!!.findItem(R.id.menu_view_as).isVisible = true
        }

    }

    fun showSelectedModeMenuItems() {
        menu!!.findItem(R.id.menu_delete).isVisible = true
        menu!!.findItem(R.id.menu_select_all).isVisible = true
        menu!!.findItem(R.id.menu_select_none).isVisible = false
        menu!!.findItem(R.id.menu_trim).isVisible = false
        menu!!.findItem(R.id.menu_rename).isVisible = false
        menu!!.findItem(R.id.menu_properties).isVisible = false
        menu!!.findItem(R.id.menu_sort_by).isVisible = false
        menu!!.findItem(R.id.menu_view_as).isVisible = false

        // "Trim", "Rename" and "Properties" are only offered
        // when exactly one video is selected
        if (selectedVideos == 1) {
            if (Build.CPU_ABI == "arm64-v8a") {
                menu!!.findItem(R.id.menu_trim).isVisible = true
            }
            menu!!.findItem(R.id.menu_trim).isVisible = true
            menu!!.findItem(R.id.menu_rename).isVisible = true
            menu!!.findItem(R.id.menu_properties).isVisible = true

        }

        // Example: with three files listed and all three selected, "Select all" is swapped for
        // "Select none".
        if (selectedVideos == dataList.size) {
            menu!!.findItem(R.id.menu_select_all).isVisible = false
            menu!!.findItem(R.id.menu_select_none).isVisible = true
        }
    }

    /**
     * Records the position of the most recent long-pressed item.
     */
    private var currentSelectedVideoPosition: Int = 0

    private fun deleteVideo() {

        AlertDialog.Builder(activity!!)
                .setMessage(R.string.do_you_want_to_delete_)
                .setPositiveButton(R.string.yes) { dialog, id ->

                    val selectedVideosData = videosToDeleteList.iterator()
                    while (selectedVideosData.hasNext()) {
                        val videoModel = selectedVideosData.next()

                        if (videoModel != null) {
                            // The return value of delete is not checked, so the model is removed
                            // from the list even when the file stays on disk.
                            File(videoModel.text).delete()
                            deleteAndScanFile(videoModel)
                            selectedVideos = 0
                        }

                    }
                    // Cleared only after the loop finishes, so the iterator is not invalidated
                    // while it is in use.
                    videosToDeleteList.clear()
                    // Menu items are reset here, but the row backgrounds are left as they were.
                    showNothingSelectedModeMenuItems()
                }
                .setNegativeButton(R.string.no) { dialog, _ -> dialog.dismiss() }.show()
    }

    /**
     * Removes the model from the list and redraws; rescanning the deleted path lets the media
     * store drop its entry, and the scan callback ignores the result.
     */
    fun deleteAndScanFile(videoModel: Model) {
        dataList.remove(videoModel)
        adapter!!.notifyDataSetChanged()
        try {
            MediaScannerConnection.scanFile(activity, arrayOf(File(videoModel.text).absolutePath), null) { path1, uri ->
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * An inner class so it can reach the fragment's list, path and adapter fields.
     */
    inner class LoadData : AsyncTask<Void, Void, Void>() {


        override fun onPreExecute() {

            // This runs on the main thread before the scan, so a reload starts from an empty list
            // rather than appending duplicates, and with nothing selected.
            dataList.clear()
            selectedVideos = 0
            videosToDeleteList.clear()
            super.onPreExecute()
        }

        override fun doInBackground(vararg params: Void): Void? {
            // listFiles returns null when the path is not a readable directory, and the task then
            // ends with an empty list.
            val files = File(path).listFiles() ?: return null
            // Subfolders and zero-length files are skipped, and files keep the unsorted order that
            // listFiles returns.
            for (file in files) if (file.isFile && file.length() > 0) {
                dataList.add(Model(file.absolutePath))
                Log.i("doInBackground", "doInBackground: " + file.absolutePath)
            }
            return null
        }

        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            // When nothing was found, no adapter is attached and the RecyclerView keeps whatever
            // adapter it already had.
            if (!dataList.isEmpty()) {
                adapter = SuperMediaAdapter(activity, dataList, which, object : CustomOnClickListener {
                    override fun onClick(view: View, position: Int) {
                        // Once any item is selected, a tap toggles selection instead of playing.
                        // For example, with two items selected, tapping one of them drops the
                        // count to 1, which shows the single-selection items.
                        if (selectedVideos > 0) {
                            if (dataList[position].isSelected) {
                                selectedVideos--
                                view.setBackgroundColor(resources.getColor(R.color.black_transparent_20))
                                dataList[position].isSelected = false
                                videosToDeleteList.remove(dataList[position])
                            } else {
                                selectedVideos++
                                view.setBackgroundColor(resources.getColor(R.color.colorAccent))
                                dataList[position].isSelected = true
                                videosToDeleteList.add(dataList[position])
                            }

                            if (selectedVideos == 0) {
                                showNothingSelectedModeMenuItems()
                            } else {
                                showSelectedModeMenuItems()
                            }
                        } else {
                            // Entries with an empty path are ignored rather than passed to
                            // playVideo.
                            if (!TextUtils.isEmpty(dataList[position].text)) {
                                playVideo(position)
                            }
                        }
                    }

                    // A long-press toggles the item in either mode, so it is the only way to go
                    // from zero selected items to one.
                    override fun onLongClick(view: View, position: Int) {
                        if (!dataList[position].isSelected) {
                            selectedVideos++
                            view.setBackgroundColor(resources.getColor(R.color.colorAccent))
                            dataList[position].isSelected = true
                            videosToDeleteList.add(dataList[position])
                        } else {
                            selectedVideos--
                            view.setBackgroundColor(resources.getColor(R.color.black_transparent_20))
                            dataList[position].isSelected = false
                            videosToDeleteList.remove(dataList[position])
                        }

                        if (selectedVideos == 0) {
                            showNothingSelectedModeMenuItems()
                        } else {
                            showSelectedModeMenuItems()
                        }

                        currentSelectedVideoPosition = position

                    }


                })
                recycleView!!.adapter = adapter
            }
            Log.i("doInBackground", "doInBackground: " + dataList.size)
        }
    }

}
