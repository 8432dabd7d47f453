/*
 * Shows the recorder's videos in a RecyclerView and lets the user sort, select, delete, rename,
 * inspect and trim them. onCreateView loads the settings and list-format records with id 1, then
 * queries MediaStore for videos whose path contains the configured storage folder name, and builds
 * the adapter as a list or a two-column grid. The options menu switches between a browsing mode
 * and a selection mode based on selectedVideos and videosToDeleteList, and menu actions act on the
 * entry at currentSelectedVideoPosition. Renaming goes through a dialog whose dismissal reads the
 * companion newName. Choosing trim registers a local broadcast receiver that reloads the list when
 * trimming reports back.
 */
package com.example.offscreenvideorecorder.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.offscreenvideorecorder.R
import com.example.offscreenvideorecorder.activities.VideoTrimmerActivity
import com.example.offscreenvideorecorder.adapters.VideosListAdapter
import com.example.offscreenvideorecorder.dialogs.RenameVideoDialog
import com.example.offscreenvideorecorder.dialogs.VideoDetailsDialog
import com.example.offscreenvideorecorder.interfaces.PreferenceKeys
import com.example.offscreenvideorecorder.models.SettingsModel
import com.example.offscreenvideorecorder.models.VideosListViewFormat
import com.example.offscreenvideorecorder.models.Video
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import java.io.File
import java.util.Collections
import java.util.Random

/**
 * Also acts as the dismiss listener of the rename dialog, so closing that dialog runs onDismiss
 * here.
 */
class GalleryFragment: Fragment(), DialogInterface.OnDismissListener {

    /**
     * Index into videosList used by rename, properties, trim and renameAndScanFile;
     * onOptionsItemSelected sets it only when exactly one video is selected.
     */
    var currentSelectedVideoPosition = 0
    private var menu: Menu? = null
    /**
     * Stays null until setupAdapter runs, for example when videos are hidden in settings, so most
     * callers use ?. or an explicit null check.
     */
    private var videosListAdapter: RecyclerView.Adapter<*>? = null
    private var recyclerView: RecyclerView? = null
    private var installManager: SplitInstallManager? = null
    /**
     * Filled by getSettingsFromSqlite; getAllVideosList and getAllMedia dereference it with !!, so
     * it must be loaded before either runs.
     */
    var settingsModel: SettingsModel? = null
    /**
     * Persisted view type (LIST or GRID) and sort order (NAME, OLDEST or RECENT), kept in the
     * record with id 1.
     */
    private var videosListViewFormat: VideosListViewFormat? = null

    // null entries are ad placeholders
    val videosList = arrayListOf<Video?>()
    /**
     * Holds the currently selected videos: selectAll fills it, while selectNone and
     * renameAndScanFile empty it. onOptionsItemSelected reads its first entry to find the single
     * selected video.
     */
    val videosToDeleteList = arrayListOf<Video?>()
    /**
     * Count of selected videos that decides which menu items are shown; the companion helpers
     * change it from outside.
     */
    var selectedVideos = 0
    /**
     * Re-queries MediaStore and redraws the list when REFRESH_GALLERY_ACTION arrives; it is
     * registered only after trim is chosen.
     */
    private val refreshGalleryReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            getAllMedia()
            videosListAdapter?.notifyDataSetChanged()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        val layout = inflater.inflate(R.layout.activity_gallery, container, false)

        recyclerView = layout.findViewById(R.id.rvVideosList)
        installManager = SplitInstallManagerFactory.create(requireActivity())

        // Settings must load first, because getAllVideosList dereferences settingsModel and
        // videosListViewFormat with !!.
        getSettingsFromSqlite()
        getAllVideosList()
        // Without this the fragment never gets onCreateOptionsMenu, and menu stays null.
        setHasOptionsMenu(true)

        return layout
    }


    override fun onResume() {
        super.onResume()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * When isHideVideos is set, only a toast is shown: the list stays empty and no adapter is
     * created.
     */
    fun getAllVideosList() {
        if (!settingsModel!!.isHideVideos) {
            getAllMedia()

            if (videosListViewFormat!!.viewType == PreferenceKeys.LIST) setupAdapter(PreferenceKeys.LIST)
            else setupAdapter(PreferenceKeys.GRID)

        }
        else
            Toast.makeText(activity, """
         ${getString(R.string.video_are_hidden)}
         ${getString(R.string.please_goto_settings_to_get_videos_)}
         """.trimIndent(), Toast.LENGTH_SHORT).show()
    }

    private fun getSettingsFromSqlite() {
        // The settings record with id 1 must exist; a null result fails the cast to the non-null
        // SettingsModel.
        settingsModel = SettingsModel.findById(SettingsModel::class.java, 1L) as SettingsModel
        videosListViewFormat = VideosListViewFormat.findById(VideosListViewFormat::class.java, 1L)
        // A missing format record is created as LIST sorted by RECENT and saved. This lets
        // updateDefaultVideoFormattingInSqlite later cast its lookup to a non-null value.
        if (videosListViewFormat == null) {
            videosListViewFormat = VideosListViewFormat()
            videosListViewFormat!!.viewType = PreferenceKeys.LIST
            videosListViewFormat!!.sortBy = PreferenceKeys.RECENT
            videosListViewFormat!!.save()
        }
    }

    /**
     * The stored sort is applied before the adapter exists, which is why the sort helpers use ?.
     * on the adapter. The layout manager is chosen from the stored view type, not from the
     * viewType argument.
     */
    private fun setupAdapter(viewType: String) {
        checkDefaultSortingType()
        setLayoutManager()

        videosListAdapter = VideosListAdapter(activity as AppCompatActivity?, viewType, videosList,
                GalleryFragmentVideoClickListener(this))

        videosListAdapter!!.notifyDataSetChanged()
        recyclerView!!.adapter = videosListAdapter
        // setupAdapter runs again on every view switch, and this check keeps the divider from
        // being added each time.
        if (recyclerView!!.itemDecorationCount == 0)
            recyclerView!!.addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))
    }

    private fun setLayoutManager() {
        if (videosListViewFormat!!.viewType == PreferenceKeys.LIST)
            recyclerView!!.layoutManager = LinearLayoutManager(activity)
        else
            recyclerView!!.layoutManager = GridLayoutManager(activity, 2, RecyclerView.VERTICAL, false)
    }

    /**
     * RECENT has no branch because getAllMedia already returns rows ordered by DATE_TAKEN
     * descending.
     */
    private fun checkDefaultSortingType() {
        when {
            videosListViewFormat!!.sortBy == PreferenceKeys.NAME -> sortVideosByName()
            videosListViewFormat!!.sortBy == PreferenceKeys.OLDEST -> sortVideosByOldest()
        }
    }

    /**
     * Rebuilds videosList from scratch. The query takes external videos whose DATA path contains
     * the folder name anywhere, so a folder "Rec" matches "/sdcard/Rec/a.mp4" and also any other
     * path containing "Rec". Each row becomes a Video with isSelected false.
     */
    private fun getAllMedia() {
        videosList.clear()
        Toast.makeText(activity, "" + videosList.size, Toast.LENGTH_SHORT).show()
        val projection = arrayOf(MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION)

        val result = activity!!.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, MediaStore.Video.Media.DATA + " like? ", arrayOf("%" + settingsModel!!.storageFolderName + "%"),
                MediaStore.Video.VideoColumns.DATE_TAKEN + " DESC")
        val cursor: Cursor
        try {
            // A null query result fails the !! and is caught, leaving the list empty.
            cursor = result!!
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        // With no matching rows the cursor is closed and the list stays empty.
        if (!cursor.moveToFirst()) {
            cursor.close()
            return
        }
        do {
            val videoName = cursor
                    .getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME))
            val videoLength = cursor
                    .getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION))
            // The size column is read as a string, not a number.
            val videoSize = cursor
                    .getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE))
            val url = cursor
                    .getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))

            val video = Video(videoName, videoLength, videoSize, url, false)
            videosList.add(video)
        } while (cursor.moveToNext())
        cursor.close()
    }

    private fun addAdsInList() {
        val random = Random()
        val period = 5

        when (videosList.size) {
            1 -> videosList.add(random.nextInt(2), null)
            2 -> videosList.add(random.nextInt(3), null)
            3 -> videosList.add(random.nextInt(4), null)
            4 -> videosList.add(random.nextInt(5), null)
            5 -> videosList.add(random.nextInt(5), null)
            6 -> {videosList.add(random.nextInt(5), null);videosList.add(random.nextInt(2) + period, null)}
            7 -> {videosList.add(random.nextInt(5), null);videosList.add(random.nextInt(3) + period, null)}
            8 -> {videosList.add(random.nextInt(5), null);videosList.add(random.nextInt(4) + period, null)}
            9 -> {videosList.add(random.nextInt(5), null);videosList.add(random.nextInt(5) + period, null)}
            10 -> {videosList.add(random.nextInt(5), null);videosList.add(random.nextInt(5) + period, null)}
            else -> {videosList.add(random.nextInt(5), null);videosList.add(random.nextInt(4) + period, null);videosList.add(random.nextInt(3) + 9, null);}
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Kept so the show*MenuItems methods can toggle items. Before this runs, menu is null and
        // showNothingSelectedModeMenuItems does nothing.
        this.menu = menu
        activity!!.menuInflater.inflate(R.menu.menu_activity_gallery, menu)

        showNothingSelectedModeMenuItems()
        super.onCreateOptionsMenu(menu, inflater)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // With one video selected, rename, properties and trim act on that one.
        if (selectedVideos == 1) currentSelectedVideoPosition = videosList.indexOf(videosToDeleteList[0])
        when (item.itemId) {
            R.id.menu_delete -> deleteVideo()
            // Home finishes the activity when nothing is selected; otherwise it only clears the
            // selection.
            android.R.id.home -> if (selectedVideos == 0)
                activity!!.finish()
            else
                selectNone()
            R.id.menu_select_all -> selectAll()
            R.id.menu_select_none -> selectNone()
            R.id.menu_rename -> {
                // Rename, properties and trim act on the entry at currentSelectedVideoPosition, set
                // above from the one selected video; that index must hold a video, not a placeholder.
                val renameVideoDialog = RenameVideoDialog(activity, videosList[currentSelectedVideoPosition]!!.videoName)
                renameVideoDialog.setOnDismissListener(this)
                renameVideoDialog.show()
            }
            R.id.menu_properties -> {
                val videoDetailsDialog =
                        VideoDetailsDialog(activity, videosList[currentSelectedVideoPosition]!!)
                videoDetailsDialog.show()
            }
            R.id.menu_sort_by_name -> {
                // The list is sorted in place, and the new order is saved with the current view
                // type unchanged.
                sortVideosByName()
                updateDefaultVideoFormattingInSqlite(videosListViewFormat!!.viewType, PreferenceKeys.NAME)
            }
            R.id.menu_sort_by_oldest -> {
                sortVideosByOldest()
                updateDefaultVideoFormattingInSqlite(videosListViewFormat!!.viewType, PreferenceKeys.OLDEST)
            }
            R.id.menu_sort_by_recent -> {
                // RECENT order is produced by querying again, since the query itself sorts newest
                // first. If no adapter exists yet, one is built.
                getAllMedia()
                if (videosListAdapter != null) videosListAdapter!!.notifyDataSetChanged()
                else if (videosListViewFormat!!.viewType == PreferenceKeys.LIST) setupAdapter(PreferenceKeys.LIST)
                else setupAdapter(PreferenceKeys.GRID)
                updateDefaultVideoFormattingInSqlite(videosListViewFormat!!.viewType, PreferenceKeys.RECENT)
            }
            R.id.menu_view_as_grid -> {
                // setupAdapter sets the layout manager from the stored view type, which still
                // holds the old value here. The next line replaces it with the grid, and only then
                // is GRID saved.
                setupAdapter(PreferenceKeys.GRID)
                recyclerView!!.layoutManager = GridLayoutManager(activity, 2, RecyclerView.VERTICAL, false)
                updateDefaultVideoFormattingInSqlite(PreferenceKeys.GRID, videosListViewFormat!!.sortBy)
            }
            R.id.menu_view_as_list -> {
                // Same order as the grid case: the old stored type sets the layout manager first,
                // then the list manager replaces it before LIST is saved.
                setupAdapter(PreferenceKeys.LIST)
                recyclerView!!.layoutManager = LinearLayoutManager(activity)
                updateDefaultVideoFormattingInSqlite(PreferenceKeys.LIST, videosListViewFormat!!.sortBy)
            }
            R.id.menu_trim -> {
                openTrimmingActivity()
                // Registered after the trimmer starts, so its REFRESH_GALLERY_ACTION broadcast
                // reloads this list.
                LocalBroadcastManager.getInstance(activity!!).registerReceiver(refreshGalleryReceiver, IntentFilter(PreferenceKeys.REFRESH_GALLERY_ACTION))
            }
        }
        return super.onOptionsItemSelected(item)
    }

    fun generateRandomIntIntRange(): IntArray {
        val rnd = Random()
        val newSwitch = 10
        val arr = IntArray(newSwitch / 3)
        for (i in 0 until newSwitch / 3) {
            arr[i] = rnd.nextInt()
        }
        return arr
    }

    private fun openTrimmingActivity() {
        val i = Intent(activity, VideoTrimmerActivity::class.java)
        // Passes the file path of the single selected video, taken from the entry at
        // currentSelectedVideoPosition.
        i.putExtra(VideoTrimmerActivity.EXTRA_PATH, videosList[currentSelectedVideoPosition]!!.videoUrl)
        startActivity(i)
    }

    private fun updateDefaultVideoFormattingInSqlite(viewType: String, sortBy: String) {
        // Reads the record with id 1 again (getSettingsFromSqlite ensures it exists), then
        // overwrites both fields, so every call stores a full view and sort pair.
        videosListViewFormat = VideosListViewFormat.findById(VideosListViewFormat::class.java, 1L) as VideosListViewFormat
        videosListViewFormat!!.viewType = viewType
        videosListViewFormat!!.sortBy = sortBy
        videosListViewFormat!!.save()
    }

    private fun selectNone() {
        // Placeholders are null, so only real videos have their flag cleared.
        for (i in videosList.indices) if (videosList[i] != null) videosList[i]!!.isSelected = false
        videosToDeleteList.clear()
        selectedVideos = 0
        showNothingSelectedModeMenuItems()
        videosListAdapter!!.notifyDataSetChanged()
        menu!!.findItem(R.id.menu_select_none).isVisible = false
    }

    private fun selectAll() {
        videosToDeleteList.clear()
        for (i in videosList.indices) {
            if (videosList[i] != null) {
                videosList[i]!!.isSelected = true
                videosToDeleteList.add(videosList[i])
            }
        }
        // Counts every index, placeholders included, so this equals videosList.size and
        // showSelectedModeMenuItems swaps Select all for Select none.
        selectedVideos = videosList.size
        showSelectedModeMenuItems()
        videosListAdapter!!.notifyDataSetChanged()
        menu!!.findItem(R.id.menu_select_none).isVisible = true
        menu!!.findItem(R.id.menu_select_all).isVisible = false
    }

    private fun renameTheVideo() {
        val url = videosList[currentSelectedVideoPosition]!!.videoUrl
        // The directory is the text before the first occurrence of the name. For url
        // "/sdcard/Rec/clip.mp4" and name "clip.mp4" the split gives "/sdcard/Rec/" and "". The
        // new file keeps that directory and uses the companion newName.
        val destinationDirectory = url.split(videosList[currentSelectedVideoPosition]!!.videoName)
        val file = File(destinationDirectory[0], videosList[currentSelectedVideoPosition]!!.videoName)
        val destinationFile = File(destinationDirectory[0], newName)

        // Both paths are scanned so MediaStore drops the old entry and indexes the new one; a failed
        // rename changes nothing.
        if (file.renameTo(destinationFile)) renameAndScanFile(file.absolutePath, destinationFile.absolutePath)
    }

    private fun sortVideosByName() {
        // Uses case-sensitive String.compareTo, so uppercase names come before lowercase. The
        // comparator uses !!, so the list must hold no null placeholders when it runs.
        Collections.sort(videosList) { first, second ->
            first!!.videoName.compareTo(second!!.videoName)
        }
        videosListAdapter?.notifyDataSetChanged()
    }

    private fun sortVideosByCategory() {
        Collections.sort(videosList) { first, second ->
            first!!.videoName.compareTo(second!!.videoName)
        }
        videosListAdapter!!.notifyDataSetChanged()
    }

    private fun sortVideosByOldest() {
        // Re-queries first so the reversal starts from newest-first order. This gives oldest first
        // regardless of the list's earlier order.
        getAllMedia()
        Collections.reverse(videosList)
        videosListAdapter?.notifyDataSetChanged()
    }

    private fun deleteVideo() {
        // Yes is handled by a GalleryFragmentdeleteVideo built for this fragment, with offsc_ctx
        // set to the host activity. No does nothing.
        AlertDialog.Builder(activity!!)
                .setMessage(R.string.do_you_want_to_delete_)
                .setPositiveButton(R.string.yes, GalleryFragmentdeleteVideo(this).apply { offsc_ctx = activity })
                .setNegativeButton(R.string.no) { _, _ -> }
                .show()
    }

    /**
     * Removes the entry and redraws the list, then asks the media scanner to rescan the path so
     * MediaStore refreshes its entry for it.
     */
    fun deleteAndScanFile(video: Video?) {
        videosList.remove(video)
        videosListAdapter!!.notifyDataSetChanged()
        try {
            // The !! sits inside the try, so a null video is caught and logged after it has
            // already been removed from the list.
            val files: Array<String> = arrayOf(File(video!!.videoUrl).absolutePath)
            MediaScannerConnection.scanFile(activity, files, null, object : MediaScannerConnection.OnScanCompletedListener {
                override fun onScanCompleted(path: String, uri: Uri?) {
                    Log.i("ExternalStorage", "Scanned $path:")
                    Log.i("ExternalStorage", "-> uri=$uri")
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun renameAndScanFile(oldFile: String, newFile: String) {
        try {
            MediaScannerConnection.scanFile(activity, arrayOf(oldFile), null,
                    object : MediaScannerConnection.OnScanCompletedListener {
                        override fun onScanCompleted(path: String, uri: Uri?) {
                            Log.i("ExternalStorage", "Scanned $path:")
                            Log.i("ExternalStorage", "-> uri=$uri")
                        }
                    })
            MediaScannerConnection.scanFile(activity, arrayOf(newFile), null,
                    object : MediaScannerConnection.OnScanCompletedListener {
                        override fun onScanCompleted(path: String, uri: Uri?) {
                            Log.i("ExternalStorage", "Scanned $path:")
                            Log.i("ExternalStorage", "-> uri=$uri")
                        }
                    })
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Updates the entry in place instead of re-querying. videoName takes the bare newName and
        // videoUrl takes the new absolute path. The selection is then cleared and the menu returns
        // to browsing mode.
        videosList[currentSelectedVideoPosition]!!.videoName = newName
        videosList[currentSelectedVideoPosition]!!.videoUrl = newFile
        videosList[currentSelectedVideoPosition]!!.isSelected = false
        videosToDeleteList.clear()
        videosListAdapter!!.notifyDataSetChanged()
        showNothingSelectedModeMenuItems()
        selectedVideos = 0
    }

    /**
     * Selection mode hides sort and view and shows delete. A single selection also shows trim,
     * rename and properties. When selectedVideos equals videosList.size (for example 3 of 3),
     * Select all is swapped for Select none.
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
            if (Build.CPU_ABI == "arm64-v8a") menu!!.findItem(R.id.menu_trim).isVisible = true
            menu!!.findItem(R.id.menu_trim).isVisible = true
            menu!!.findItem(R.id.menu_rename).isVisible = true
            menu!!.findItem(R.id.menu_properties).isVisible = true
        }
        if (selectedVideos == videosList.size) {
            menu!!.findItem(R.id.menu_select_all).isVisible = false
            menu!!.findItem(R.id.menu_select_none).isVisible = true
        }
    }

    fun showNothingSelectedModeMenuItems() {
        // Can be called before onCreateOptionsMenu has stored the menu, so a null menu is skipped.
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

    override fun onDismiss(dialogInterface: DialogInterface) {
        // An empty newName means no new name was set, so the file is left alone.
        if (newName != "") renameTheVideo()
    }

    companion object {
        /**
         * Shared by every instance rather than kept per fragment; onDismiss renames only when it
         * is non-empty.
         */
        var newName = ""

        fun incrementSelectedVideos(galleryFragment: GalleryFragment): Int {
            // Postfix increment returns the old count: with selectedVideos 0 this returns 0 and
            // leaves the field at 1.
            return galleryFragment.selectedVideos++
        }

        fun decrementSelectedVideos(galleryFragment: GalleryFragment): Int {
            // Postfix decrement returns the old count: with selectedVideos 2 this returns 2 and
            // leaves the field at 1.
            return galleryFragment.selectedVideos--
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the refresh receiver from the activity's LocalBroadcastManager when the
        // fragment is destroyed.
        if (refreshGalleryReceiver != null) LocalBroadcastManager.getInstance(activity!!).unregisterReceiver(refreshGalleryReceiver)
    }

    /**
     * Lets callers detach the refresh receiver before the fragment is destroyed.
     */
    fun unregister() {
        if (refreshGalleryReceiver != null) LocalBroadcastManager.getInstance(activity!!).unregisterReceiver(refreshGalleryReceiver)
    }
}
