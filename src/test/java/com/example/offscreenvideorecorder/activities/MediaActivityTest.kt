/*
 * Robolectric tests of the two-tab video browser. They write fake videos into the recorded and
 * trimmed folders under the public Movies directory and register their durations with the shadow
 * metadata retriever. They then check the list rows, tap-to-play, the per-row popup menu and
 * deleting a selection. setUp resets the static selection counters, runs folder scans on the
 * calling thread and points Movies at external storage with FileProvider's root cache cleared.
 * Each test then starts MediaActivity and idles the main looper so the scans and bindings have
 * settled before rows are read.
 */
package com.example.offscreenvideorecorder.activities

import android.content.DialogInterface
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.Environment
import android.os.Looper.getMainLooper
import android.text.format.Formatter
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.example.offscreenvideorecorder.R
import com.example.offscreenvideorecorder.fragments.Recodedvideos
import com.example.offscreenvideorecorder.fragments.Trimvideos
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaScannerConnection
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowPopupMenu
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MediaActivityTest {
    /**
     * A getter, so each access reads the directory setUp configured rather than one fixed at
     * construction.
     */
    private val movies get() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)

    @Before
    fun setUp() {
        // the counters live in companion objects and outlive a test
        Recodedvideos.selectedVideos = 0
        Trimvideos.selectedVideos = 0
        // the fragments' folder scans run at once instead of on the thread pool
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        // as on a device, the public Movies folder lies under external storage (FileProvider's
        // external-path root); FileProvider caches its roots statically, so each test reads them anew
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    /**
     * Writes 2048 zero bytes and registers the duration under the file's absolute path, so rows
     * show a size and a duration without real media.
     */
    private fun video(folder: String, name: String, durationMs: Long): File {
        val file = File(movies, "$folder/$name")
        file.parentFile!!.mkdirs()
        file.writeBytes(ByteArray(2048))
        ShadowMediaMetadataRetriever.addMetadata(file.absolutePath, MediaMetadataRetriever.METADATA_KEY_DURATION, "$durationMs")
        return file
    }

    /**
     * The folder names match the default storage folder names, so the tabs read these files.
     */
    private fun recorded(name: String, durationMs: Long = 65000) = video("Background ofVideo Recorder", name, durationMs)
    private fun trimmed(name: String, durationMs: Long = 65000) = video("Trim ofVideo Recorder", name, durationMs)

    /**
     * Idling after setup lets the scans and list binding finish before rows are read.
     */
    private fun start(): MediaActivity {
        val activity = Robolectric.buildActivity(MediaActivity::class.java).setup().get()
        shadowOf(getMainLooper()).idle()
        return activity
    }

    private fun recordedList(activity: MediaActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<Recodedvideos>().single().getRecycleView()!!

    private fun trimmedList(activity: MediaActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<Trimvideos>().single().recycleView!!

    /**
     * Every position needs a bound holder or the !! fails; the lists here are short enough that
     * all rows are laid out.
     */
    private fun rows(list: RecyclerView) = (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }

    private fun row(list: RecyclerView, name: String) =
        rows(list).single { it.findViewById<TextView>(R.id.fileName).text == name }

    private fun names(list: RecyclerView) = rows(list).map { it.findViewById<TextView>(R.id.fileName).text.toString() }.sorted()

    /**
     * Opens the row's popup and invokes its click listener on the chosen item directly, then idles
     * so the result reaches the list.
     */
    private fun rowMenu(list: RecyclerView, name: String, item: Int) {
        row(list, name).findViewById<android.view.View>(R.id.more_menue).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
        shadowOf(getMainLooper()).idle()
    }

    /**
     * Confirms the latest alert dialog and idles so the deletion and list update run.
     */
    private fun answerYes() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(getMainLooper()).idle()
    }

    @Test
    fun tabsListTheirFoldersWithNameSizeAndDurationAndATapPlays() {
        val clip = recorded("clip.mp4", 65000)
        trimmed("cut.mp4", 3725000)
        File(movies, "Background ofVideo Recorder/notes.txt").writeText("no video")
        val activity = start()
        // A file with no registered duration still gets a row, with an empty duration.
        assertEquals("", row(recordedList(activity), "notes.txt").findViewById<TextView>(R.id.tv_video_duration).text)

        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        assertEquals("All VIDEOS", tabs.getTabAt(0)!!.text)
        assertEquals("Trim VIDEOS", tabs.getTabAt(1)!!.text)
        // Example sizes: both fake files are 2048 bytes, formatted the way the system formats file
        // sizes.
        val size = "Size: " + Formatter.formatFileSize(activity, 2048)
        val recordedRow = row(recordedList(activity), "clip.mp4")
        assertEquals(size, recordedRow.findViewById<TextView>(R.id.fileSize).text)
        assertEquals("1:05", recordedRow.findViewById<TextView>(R.id.tv_video_duration).text)
        val trimmedRow = row(trimmedList(activity), "cut.mp4")
        assertEquals(size, trimmedRow.findViewById<TextView>(R.id.fileSize).text)
        // Durations: 65000 ms is 65 s, shown "1:05"; 3725000 ms is 1 h 2 min 5 s, shown "1:2:05"
        // with the minutes unpadded.
        assertEquals("1:2:05", trimmedRow.findViewById<TextView>(R.id.tv_video_duration).text)

        recordedRow.performClick()
        val play = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, play.action)
        assertEquals("video/mp4", play.type)
        // A plain tap plays the file through its raw path, not a content URI.
        assertEquals(clip.absolutePath, play.data.toString())
    }

    @Test
    fun rowMenuViewsThroughTheFileProviderTrimsAndDeletes() {
        val clip = recorded("clip.mp4")
        recorded("other.mp4")
        val activity = start()
        val list = recordedList(activity)

        rowMenu(list, "clip.mp4", R.id.view)
        val view = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        // The row menu's view goes through a content URI from the app's FileProvider with read
        // permission granted.
        assertEquals("content", view.data!!.scheme)
        assertEquals("com.example.offscreenvideorecorder.fileprovider", view.data!!.authority)
        assertTrue(view.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)

        rowMenu(list, "clip.mp4", R.id.trim)
        val trim = shadowOf(activity).nextStartedActivity
        assertEquals(VideoTrimmerActivity::class.java.name, trim.component!!.className)
        // Trimming passes the absolute path in VideoTrimmerActivity.EXTRA_PATH.
        assertEquals(clip.absolutePath, trim.getStringExtra(VideoTrimmerActivity.EXTRA_PATH))

        rowMenu(list, "clip.mp4", R.id.delete)
        assertFalse(clip.exists())
        // Deleting from the row menu removes both the file and its row.
        assertEquals(listOf("other.mp4"), names(list))
    }

    @Test
    fun deletingTheSelectionRemovesItsFilesOnBothTabs() {
        val clip = recorded("clip.mp4")
        val kept = recorded("kept.mp4")
        val cut = trimmed("cut.mp4")
        val keptCut = trimmed("keptcut.mp4")
        val activity = start()

        // A long press selects the row, after which the action-bar delete asks for confirmation.
        row(recordedList(activity), "clip.mp4").performLongClick()
        shadowOf(activity).clickMenuItem(R.id.menu_delete)
        answerYes()
        assertFalse(clip.exists())
        assertTrue(kept.exists())
        assertEquals(listOf("kept.mp4"), names(recordedList(activity)))
        // The deleted path is also reported to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(clip.absolutePath))

        activity.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        shadowOf(getMainLooper()).idle()
        // Selecting the second tab must switch the pager to page 1 before the trimmed list is
        // used.
        assertEquals(1, activity.findViewById<ViewPager>(R.id.viewPager).currentItem)
        row(trimmedList(activity), "cut.mp4").performLongClick()
        shadowOf(activity).clickMenuItem(R.id.menu_delete)
        answerYes()
        assertFalse(cut.exists())
        assertTrue(keptCut.exists())
        assertEquals(listOf("keptcut.mp4"), names(trimmedList(activity)))
    }

    @Test
    fun aSelectionLeftBehindIsGoneWhenTheTabsOpenAgain() {
        val clip = recorded("clip.mp4")
        val cut = trimmed("cut.mp4")
        val first = start()
        // Rows are selected on both tabs and the activity is left without clearing them.
        row(recordedList(first), "clip.mp4").performLongClick()
        first.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        shadowOf(getMainLooper()).idle()
        row(trimmedList(first), "cut.mp4").performLongClick()

        val activity = start()
        // In a new activity a tap plays instead of toggling selection, so the old selections are
        // no longer in force.
        row(recordedList(activity), "clip.mp4").performClick()
        assertEquals(clip.absolutePath, shadowOf(activity).nextStartedActivity.data.toString())
        row(trimmedList(activity), "cut.mp4").performClick()
        assertEquals(cut.absolutePath, shadowOf(activity).nextStartedActivity.data.toString())
    }

    @Test
    fun upClosesTheScreen() {
        val activity = start()
        // The home item must finish the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertTrue(activity.isFinishing)
    }
}
