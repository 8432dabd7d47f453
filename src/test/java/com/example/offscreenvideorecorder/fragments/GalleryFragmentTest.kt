package com.example.offscreenvideorecorder.fragments

import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.offscreenvideorecorder.R
import com.example.offscreenvideorecorder.activities.GalleryActivity
import com.example.offscreenvideorecorder.activities.VideoTrimmerActivity
import com.example.offscreenvideorecorder.activities.Videoplayer
import com.example.offscreenvideorecorder.dialogs.RenameVideoDialog
import com.example.offscreenvideorecorder.models.SettingsModel
import com.example.offscreenvideorecorder.models.VideosListViewFormat
import com.orm.SugarRecord
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaScannerConnection
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.RandomAccessFile

/** Stands in for the media store: lists the files under [root], newest first, as getAllMedia asks. */
class FakeMediaStore : ContentProvider() {
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor {
        val cursor = MatrixCursor(projection)
        root.walk().filter { it.isFile && it.path.contains(args!![0].trim('%')) }.sortedByDescending { it.lastModified() }
            .forEach { f ->
                cursor.addRow(projection!!.map {
                    when (it) {
                        MediaStore.Video.Media.DATA -> f.path
                        MediaStore.Video.Media.DISPLAY_NAME -> f.name
                        MediaStore.Video.Media.SIZE -> f.length()
                        else -> 5000
                    }
                })
            }
        return cursor
    }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    companion object { lateinit var root: File }
}

@RunWith(RobolectricTestRunner::class)
class GalleryFragmentTest {
    @get:Rule val tmp = TemporaryFolder()
    private lateinit var folder: File
    private lateinit var activity: GalleryActivity
    private lateinit var fragment: GalleryFragment
    private lateinit var rv: RecyclerView

    @Before
    fun setUp() {
        FakeMediaStore.root = tmp.root
        Robolectric.setupContentProvider(FakeMediaStore::class.java, "media")
        folder = File(tmp.root, "OffscreenRec").apply { mkdirs() }
        // b is the newest, c the oldest; a is 1.5 MB
        listOf("b.mp4" to 1000L, "a.mp4" to 1572864L, "c.mp4" to 1000L).forEachIndexed { i, (name, size) ->
            File(folder, name).apply { RandomAccessFile(this, "rw").use { it.setLength(size) }; setLastModified(1_700_000_000_000L - i * 60_000L) }
        }
        SettingsModel().apply { storagePath = tmp.root.path; storageFolderName = "OffscreenRec" }.save()
    }

    private fun open() {
        activity = Robolectric.buildActivity(GalleryActivity::class.java).setup().get()
        fragment = activity.supportFragmentManager.fragments[0] as GalleryFragment
        rv = activity.findViewById(R.id.rvVideosList)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun row(position: Int): View {
        idle()
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 3000)
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun titles() = (0 until rv.adapter!!.itemCount).map { row(it).findViewById<TextView>(R.id.tv_video_title).text.toString() }

    private fun menu(id: Int) { shadowOf(activity).clickMenuItem(id); idle() }

    @Test
    fun listsTheVideosAndTapPlaysInVideoplayer() {
        open()
        assertEquals(listOf("b.mp4", "a.mp4", "c.mp4"), titles())
        assertEquals("1.5 MB", row(1).findViewById<TextView>(R.id.tv_video_size).text.toString())
        assertEquals("00:05", row(1).findViewById<TextView>(R.id.tv_video_duration).text.toString())

        row(1).performClick()
        val play = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, play.action)
        assertEquals("video/mp4", play.type)
        assertEquals(File(folder, "a.mp4").path, play.data.toString())
        assertEquals(Videoplayer::class.java.name, activity.packageManager.resolveActivity(play, 0)!!.activityInfo.name)
    }

    @Test
    fun longPressSelectsTapTogglesSelectAllAndHomeClears() {
        open()
        row(0).performLongClick()
        assertTrue(fragment.videosList[0]!!.isSelected)
        row(2).performClick()
        row(0).performClick()
        assertFalse(fragment.videosList[0]!!.isSelected)
        assertEquals(listOf(fragment.videosList[2]), fragment.videosToDeleteList)
        assertEquals(1, fragment.selectedVideos)
        assertNull(shadowOf(activity).nextStartedActivity)
        menu(R.id.menu_properties)
        assertEquals(activity.getString(R.string.name_) + "c.mp4",
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_video_name).text.toString())

        menu(R.id.menu_select_all)
        assertEquals(3, fragment.videosToDeleteList.size)
        assertEquals(activity.getColor(R.color.colorAccent), (row(1).background as ColorDrawable).color)
        menu(android.R.id.home)
        assertEquals(0, fragment.selectedVideos)
        assertFalse(fragment.videosList[2]!!.isSelected)
        assertEquals(activity.getColor(R.color.black_transparent_20), (row(2).background as ColorDrawable).color)
        assertFalse(activity.isFinishing)
        menu(android.R.id.home)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun deleteRemovesTheSelectedFiles() {
        open()
        row(0).performLongClick()
        row(2).performClick()
        menu(R.id.menu_delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()

        assertFalse(File(folder, "b.mp4").exists())
        assertFalse(File(folder, "c.mp4").exists())
        assertTrue(File(folder, "a.mp4").exists())
        assertEquals(listOf("a.mp4"), titles())
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(File(folder, "c.mp4").path))
        assertEquals(0, fragment.selectedVideos)
        assertTrue(fragment.videosToDeleteList.isEmpty())
    }

    @Test
    fun renameRefusesASlashAndRenamesTheFile() {
        open()
        row(1).performLongClick()
        menu(R.id.menu_rename)
        val dialog = ShadowDialog.getLatestDialog() as RenameVideoDialog
        val name = dialog.findViewById<EditText>(R.id.et_new_name)
        assertEquals("a", name.text.toString())

        name.setText("x/y")
        dialog.findViewById<View>(R.id.tv_rename).performClick()
        idle()
        assertTrue(dialog.isShowing)
        assertEquals(activity.getString(R.string.file_name_cannot_contain_), ShadowToast.getTextOfLatestToast())

        name.setText("holiday")
        dialog.findViewById<View>(R.id.tv_rename).performClick()
        idle()
        assertFalse(dialog.isShowing)
        assertFalse(File(folder, "a.mp4").exists())
        assertTrue(File(folder, "holiday.mp4").exists())
        assertEquals(listOf("b.mp4", "holiday.mp4", "c.mp4"), titles())
        assertTrue(fragment.videosToDeleteList.isEmpty())

        // Back leaves the dialog without a rename, after a refused name too.
        row(0).performLongClick()
        menu(R.id.menu_rename)
        val second = ShadowDialog.getLatestDialog() as RenameVideoDialog
        second.findViewById<EditText>(R.id.et_new_name).setText("bad/name")
        second.findViewById<View>(R.id.tv_rename).performClick()
        second.onBackPressed()
        idle()
        assertFalse(second.isShowing)
        assertTrue(File(folder, "b.mp4").exists() && File(folder, "holiday.mp4").exists())
        assertEquals(listOf("b.mp4", "holiday.mp4", "c.mp4"), titles())
    }

    @Test
    fun propertiesShowNameSizeDurationAndPath() {
        open()
        row(1).performLongClick()
        menu(R.id.menu_properties)
        val dialog = ShadowDialog.getLatestDialog()
        fun text(id: Int) = dialog.findViewById<TextView>(id).text.toString()
        fun label(id: Int) = activity.getString(id)
        assertEquals(label(R.string.name_) + "a.mp4", text(R.id.tv_video_name))
        assertEquals(label(R.string.size_) + "1.5 MB", text(R.id.tv_video_size))
        assertEquals(label(R.string.duration_) + "00:05", text(R.id.tv_video_duration))
        assertEquals(label(R.string.path_) + File(folder, "a.mp4").path, text(R.id.tv_video_path))
    }

    @Test
    fun trimOpensTheTrimmerWithThePath() {
        open()
        row(2).performLongClick()
        menu(R.id.menu_trim)
        val trim = shadowOf(activity).nextStartedActivity
        assertEquals(VideoTrimmerActivity::class.java.name, trim.component!!.className)
        assertEquals(File(folder, "c.mp4").path, trim.getStringExtra("EXTRA_PATH"))
    }

    @Test
    fun sortAndViewAsTakeEffectAndAreRemembered() {
        open()
        menu(R.id.menu_sort_by_name)
        menu(R.id.menu_view_as_grid)
        assertEquals(listOf("a.mp4", "b.mp4", "c.mp4"), titles())
        val stored = SugarRecord.findById(VideosListViewFormat::class.java, 1L)
        assertEquals("Name" to "Grid", stored.sortBy to stored.viewType)

        open()
        assertEquals(listOf("a.mp4", "b.mp4", "c.mp4"), titles())
        assertTrue(rv.layoutManager is GridLayoutManager)
        menu(R.id.menu_sort_by_oldest)
        assertEquals(listOf("c.mp4", "a.mp4", "b.mp4"), titles())
        menu(R.id.menu_sort_by_recent)
        menu(R.id.menu_view_as_list)
        assertEquals(listOf("b.mp4", "a.mp4", "c.mp4"), titles())
        assertFalse(rv.layoutManager is GridLayoutManager)
        val last = SugarRecord.findById(VideosListViewFormat::class.java, 1L)
        assertEquals("Recent" to "List", last.sortBy to last.viewType)
    }

    @Test
    fun hiddenVideosAreNotListed() {
        SugarRecord.findById(SettingsModel::class.java, 1L).apply { isHideVideos = true }.save()
        open()
        assertNull(rv.adapter)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.video_are_hidden)))
    }
}
