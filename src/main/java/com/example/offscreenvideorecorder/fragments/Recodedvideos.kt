/*
 * Lists the non-empty files of one folder, chosen by an integer extra on the host activity's
 * intent, and lets the user open a file in another app with a tap or select files with a long
 * press and delete them. onCreateView picks the folder, sets up the list and starts LoadData,
 * which clears the state, fills dataList on a background thread, then builds the adapter and its
 * click handlers on the main thread. The selection is kept in step in three places: each Model's
 * isSelected flag, videosToDeleteList and the shared selectedVideos count. The options menu
 * switches between browse and selection items by that count, and deleting removes files from disk,
 * from the list and from the media store.
 */
package com.example.offscreenvideorecorder.fragments

import android.annotation.SuppressLint
import android.content.DialogInterface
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

import androidx.annotation.RequiresApi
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
 * Most methods dereference activity with !!, so they expect the fragment to be attached to its
 * host activity when they run.
 */
@Suppress("NAME_SHADOWING")
@SuppressLint("ValidFragment")
class Recodedvideos : Fragment() {


    private var recycleView: RecyclerView? = null
    /**
     * Stays null until a load finds at least one file; deleteAndScanFile dereferences it, which
     * holds because entries only exist after such a load.
     */
    private var adapter: SuperMediaAdapter? = null
    /**
     * Filled by LoadData; its indexes are the adapter positions that the click handlers index into
     * directly.
     */
    private var dataList = ArrayList<Model>()
    private var path: String? = null
    /**
     * Folder selector, read from the intent extra "which" with 1 as default; also passed to the
     * adapter.
     */
    private var which = 1
    /**
     * Kept from onCreateOptionsMenu so the show methods can change item visibility later; null
     * until the menu is created.
     */
    private var menu: Menu? = null
    /**
     * Holds the selected entries of dataList, added and removed by the click handlers in step with
     * isSelected and selectedVideos; deleteVideo works through it.
     */
    val videosToDeleteList = ArrayList<Model>()
    /**
     * Set on each long press to the pressed position.
     */
    private var currentSelectedVideoPosition: Int = 0

    override fun onDestroyView() {
        super.onDestroyView()
    }

    var outer: Recodedvideos? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.super_media, container, false)


        val intent = activity!!.intent

        // With no extras, which keeps its current value, 1 unless changed through setWhich.
        if (intent.extras != null) {
            which = activity!!.intent.getIntExtra("which", 1)

        }

        // Worked out before loading starts, since LoadData reads path on its background thread.
        path = getPath(which)

        recycleView = view.findViewById(R.id.my_recycler_view)
        recycleView!!.layoutManager = LinearLayoutManager(activity)
        recycleView!!.addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))

        // Runs on the thread pool rather than the default serial executor, so it does not wait
        // behind other AsyncTasks.
        LoadData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)

        return view

    }

    /**
     * Maps the selector to a folder path: 1 and any unknown value give the same subfolder of the
     * public Movies directory, and 2 to 6 give folders under the external storage root. Example:
     * which = 9 falls to else and returns the same path as 1.
     */
    private fun getPath(i: Int): String? {

        var videoPath: String?
        when (i) {
            1 -> {
                val vidsDir =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
                return vidsDir.absolutePath + "/Background ofVideo Recorder/"

            }
            2 -> {
                videoPath =
                    Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Images/"
                return videoPath
            }
            3 -> {
                videoPath =
                    Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Documents/"
                return videoPath
            }
            4 -> {

                videoPath =
                    Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Audio/"
                return videoPath


            }
            5 -> {
                // Unlike the other cases this path has no trailing slash; File accepts either
                // form.
                videoPath =
                    Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Images/Sent"
                return videoPath


            }
            6 -> {
                videoPath =
                    Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp ofVideo/Sent"
                return videoPath


            }
            else -> {

                val vidsDir =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
                return vidsDir.absolutePath + "/Background ofVideo Recorder/"
            }
        }
    }


    fun getRecycleView(): RecyclerView? {
        return recycleView
    }

    fun setRecycleView(recycleView: RecyclerView?) {
        this.recycleView = recycleView
    }

    fun getAdapter(): SuperMediaAdapter? {
        return adapter
    }

    fun setAdapter(adapter: SuperMediaAdapter?) {
        this.adapter = adapter
    }

    fun getDataList(): ArrayList<Model> {
        return dataList
    }

    fun setDataList(dataList: ArrayList<Model>) {
        this.dataList = dataList
    }

    fun getPath(): String? {
        return path
    }

    /**
     * onCreateView recomputes path from which, so a value set here before the view is created is
     * replaced.
     */
    fun setPath(path: String?) {
        this.path = path
    }

    fun getWhich(): Int {
        return which
    }

    fun setWhich(which: Int) {
        this.which = which
    }

    override fun onResume() {
        super.onResume()

    }


    /**
     * First tries to view the stored absolute path parsed as a URI; if starting that throws, it
     * retries with a content URI from FileProvider and a read grant, and if that also fails it
     * shows a toast.
     */
    fun playVideo(position: Int) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(dataList.get(position).getText()))
            // setDataAndType replaces the data set by the constructor, and the MIME type is
            // video/mp4 for every entry.
            intent.setDataAndType(Uri.parse(dataList.get(position).getText()), "video/mp4")
            startActivity(intent)

        } catch (e: Exception) {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            // The authority is the package name plus ".fileprovider", which has to match a
            // provider declared for the app.
            val videoUri = FileProvider.getUriForFile(
                activity!!,
                activity!!.packageName + ".fileprovider", File(dataList.get(position).getText()!!)
            )
            // Lets the receiving app read the content URI without its own storage access.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.data = videoUri

            try {
                startActivity(intent)

            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(activity, "No app found to handle it", Toast.LENGTH_SHORT).show()

            }

        }


    }


    /**
     * Saves the menu, inflates it and starts in browse mode, hiding every selection item.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        this.menu = menu
        activity!!.menuInflater.inflate(R.menu.menu_activity_gallery, menu)
        showNothingSelectedModeMenuItems()
        super.onCreateOptionsMenu(menu, inflater)
    }


    /**
     * Delete asks for confirmation first; Home closes the activity only when nothing is selected.
     * Every item also goes on to the base handler.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {


            R.id.menu_delete -> {
                deleteVideo()


            }

            android.R.id.home ->

                if (selectedVideos == 0) {
                    activity!!.finish()
                }

        }
        return super.onOptionsItemSelected(item)
    }


    /**
     * Browse mode leaves only sort and view-as visible. The null check covers calls made before
     * the menu exists.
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

    /**
     * Selection mode hides sort and view-as and shows delete and select-all. Example: 1 of 3
     * selected also shows trim, rename and properties; 3 of 3 swaps select-all for select-none.
     * With a single entry selected, both branches apply.
     */
    fun showSelectedModeMenuItems() {
        menu!!.findItem(R.id.menu_delete).isVisible = true
        menu!!.findItem(R.id.menu_select_all).isVisible = true
        menu!!.findItem(R.id.menu_select_none).isVisible = false
        menu!!.findItem(R.id.menu_trim).isVisible = false
        menu!!.findItem(R.id.menu_rename).isVisible = false
        menu!!.findItem(R.id.menu_properties).isVisible = false
        menu!!.findItem(R.id.menu_sort_by).isVisible = false
        menu!!.findItem(R.id.menu_view_as).isVisible = false

        if (selectedVideos == 1) {
            if (Build.CPU_ABI == "arm64-v8a") {
                menu!!.findItem(R.id.menu_trim).isVisible = true
            }

            menu!!.findItem(R.id.menu_trim).isVisible = true
            menu!!.findItem(R.id.menu_rename).isVisible = true
            menu!!.findItem(R.id.menu_properties).isVisible = true

        }
        if (selectedVideos == dataList.size) {
            menu!!.findItem(R.id.menu_select_all).isVisible = false
            menu!!.findItem(R.id.menu_select_none).isVisible = true
        }
    }

    @SuppressLint("SetTextI18n")
    private fun deleteVideo() {
        // Nothing is deleted unless Yes is chosen; No only closes the dialog.
        AlertDialog.Builder(activity!!)
            .setMessage(R.string.do_you_want_to_delete_)
            .setPositiveButton(
                R.string.yes,
                DialogInterface.OnClickListener { dialog, i ->


                    for (i in 0..videosToDeleteList.size - 1) {
                        // A path that no longer exists on disk, or cannot be deleted, is skipped,
                        // and its entry stays in dataList, no longer selected.
                        val videoFile = File(videosToDeleteList.get(i).getText()!!)

                        videosToDeleteList.get(i).isSelected = false
                        if (videoFile.delete()) {
                            // List and media-store cleanup happens only for files whose disk
                            // delete succeeded.
                            deleteAndScanFile(videosToDeleteList.get(i))
                        }
                    }
                    // Resets the shared count and the selection after deleting, which puts the
                    // menu back into browse mode.
                    videosToDeleteList.clear()
                    selectedVideos = 0
                    showNothingSelectedModeMenuItems()
                }
            )
            .setNegativeButton(R.string.no, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
            .show()

    }

    /**
     * Removes the entry and redraws the whole list, then has the scanner look at the now missing
     * path.
     */
    fun deleteAndScanFile(deletedVideo: Model?) {
        dataList.remove(deletedVideo)
        adapter!!.notifyDataSetChanged()
        try {
            // Scans the deleted file's path, and the URI the scan reports is then deleted through the
            // content resolver, unless the screen has gone by then. Failures are only printed.
            MediaScannerConnection.scanFile(
                activity, arrayOf(
                    File(deletedVideo!!.getText()!!).absolutePath
                ), null,
                object : MediaScannerConnection.OnScanCompletedListener {
                    override fun onScanCompleted(path: String?, uri: Uri?) {
                        Log.e("ExternalStorage9897897", "Scanned $path:")
                        Log.e("ExternalStorage", "-> uri=$uri")
                        // The URI is null when the scanner reports no media entry for the path, so
                        // there is nothing to delete.
                        if (uri != null) {
                            activity?.contentResolver?.delete(uri, null, null)
                        }
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * An inner class, so it reads and writes the fragment's fields directly.
     */
    inner class LoadData : AsyncTask<Void, Void, Void>() {

        override fun onPreExecute() {
            // Cleared on the main thread before the background fill, so a reload never appends to
            // the previous entries and starts with nothing selected.
            dataList.clear()
            selectedVideos = 0
            videosToDeleteList.clear()
            super.onPreExecute()
        }

        /**
         * Lists the folder once; a missing or unreadable folder makes listFiles return null and
         * the list stays empty. Only regular files longer than zero bytes are kept. Example: a.mp4
         * of 10 bytes, b.mp4 of 0 bytes and a subfolder give one entry.
         */
        override fun doInBackground(vararg p0: Void?): Void? {
            // path is always set in onCreateView before this task starts.
            val directory = File(path!!)
            val files = directory.listFiles() ?: return null
            for (i in files.indices) {
                if (files[i].isFile && files[i].length() > 0) {
                    dataList.add(Model(files[i].absolutePath))

                    Log.i("doInBackground", "doInBackground: ${files[i].absolutePath}")
                }
            }

            return null
        }

        /**
         * Runs on the main thread. The adapter is only created when files were found, so an empty
         * folder leaves the list with no adapter.
         */
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)

            if (!dataList.isEmpty()) {
                adapter = SuperMediaAdapter(
                    activity,
                    dataList, which, object :
                        CustomOnClickListener {

                        // While anything is selected, a tap toggles that entry's selection and
                        // colour; otherwise it opens the file if its path is not empty.
                        override fun onClick(v: View, position: Int) {

                            if (selectedVideos > 0) {
                                if (dataList[position].isSelected) {
                                    selectedVideos--
                                    v.setBackgroundColor(resources.getColor(R.color.black_transparent_20))
                                    dataList[position].isSelected = false
                                    videosToDeleteList.remove(dataList[position])
                                } else {
                                    selectedVideos++
                                    v.setBackgroundColor(resources.getColor(R.color.colorAccent))
                                    dataList[position].isSelected = true
                                    videosToDeleteList.add(dataList[position])
                                }
                                // Going back to zero returns the menu to browse mode; any other
                                // count keeps selection mode up to date.
                                if (selectedVideos == 0) {
                                    showNothingSelectedModeMenuItems()
                                } else {
                                    showSelectedModeMenuItems()
                                }
                            } else {
                                if (!TextUtils.isEmpty(dataList[position].getText())) {
                                    playVideo(position)
                                }
                            }


                        }

                        // A long press toggles selection in either mode, so the first one enters
                        // selection mode. Example: long press 0 gives 1, tap 2 gives 2, tap 0
                        // gives 1, tap 2 gives 0 and browse mode.
                        override fun onLongClick(v: View, id: Int) {


                            if (!dataList[id].isSelected) {
                                selectedVideos++
                                v.setBackgroundColor(resources.getColor(R.color.colorAccent))
                                dataList[id].isSelected = true
                                videosToDeleteList.add(dataList[id])
                            } else {
                                selectedVideos--
                                v.setBackgroundColor(resources.getColor(R.color.black_transparent_20))
                                dataList[id].isSelected = false
                                videosToDeleteList.remove(dataList[id])

                            }
                            if (selectedVideos == 0) {
                                showNothingSelectedModeMenuItems()
                            } else {
                                showSelectedModeMenuItems()
                            }
                            currentSelectedVideoPosition = id

                        }

                    })

                // Attached only after the background fill has finished, so the adapter sees the
                // complete list.
                recycleView!!.adapter = adapter
            }

            // Logs how many entries were loaded, zero for an empty or missing folder.
            Log.i("doInBackground", "doInBackground: ${dataList.size}")


        }
    }

    companion object {

        /**
         * Held in the companion object, so the count is shared by every instance of this fragment;
         * each load of the list starts it again at zero. Zero means browse mode; any higher value
         * means selection mode.
         */
        @SuppressLint("StaticFieldLeak")
        var selectedVideos: Int = 0

    }

}
