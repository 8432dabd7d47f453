package com.example.offscreenvideorecorder.activities

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.media.CamcorderProfile
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.offscreenvideorecorder.R
import com.example.offscreenvideorecorder.lockscreen.activity.EnterPinActivity
import com.example.offscreenvideorecorder.models.SettingsModel
import net.rdrei.android.dirchooser.DirectoryChooserActivity
import net.rdrei.android.dirchooser.DirectoryChooserConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private fun saveRow(path: String = "/sdcard/Movies", folder: String = "Videos") = SettingsModel().apply {
        storagePath = path; storageFolderName = folder; cameraSide = "back"; fileNameFormat = "yyyy-MM-dd_HH-mm-ss"
        cameraOrientation = "auto"; videoQuality = CamcorderProfile.QUALITY_HIGH; zoomInValue = 1
        recordingTimeLimit = 1; maxFileSizeLimit = 300
    }.save()

    private fun row() = SettingsModel.findById(SettingsModel::class.java, 1L)
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun launch(): ActivityController<SettingsActivity> =
        Robolectric.buildActivity(SettingsActivity::class.java).setup()
    private fun SettingsActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun SettingsActivity.open(id: Int): Dialog {
        findViewById<View>(id).performClick()
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun dialogChoicesShowOnLabelsAndSurviveLeavingTheScreen() {
        saveRow()
        val c = launch()
        val a = c.get()
        assertEquals("back", a.text(R.id.tv_camera_side))
        assertEquals("Highest", a.text(R.id.tv_video_quality))

        a.open(R.id.ll_camera_side).findViewById<View>(R.id.rb_front).performClick()
        idle()
        assertEquals("front", a.text(R.id.tv_camera_side))
        a.open(R.id.ll_video_quality).findViewById<View>(R.id.rb_720p).performClick()
        idle()
        assertEquals("720p", a.text(R.id.tv_video_quality))

        c.pause()
        assertEquals("front", row().cameraSide)
        assertEquals(CamcorderProfile.QUALITY_720P, row().videoQuality)
    }

    @Test
    fun tappedNameFormatIsStoredAndShown() {
        saveRow()
        val a = launch().get()
        val rv = a.open(R.id.ll_video_name_format).findViewById<RecyclerView>(R.id.rv_video_name_formats)
        idle()
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 800)
        val item = (0 until rv.childCount).map { rv.getChildAt(it) }
            .first { it.findViewById<RadioButton>(R.id.rb_video_name_format).text == "dd-MM-yy_HH-mm-ss" }
        item.performClick()
        idle()
        assertEquals("dd-MM-yy_HH-mm-ss", a.text(R.id.tv_file_name_format))
        assertEquals("dd-MM-yy_HH-mm-ss", row().fileNameFormat)
    }

    @Test
    fun fileSizeLimitRefusesBadSizesStoresGoodOneAndCancelTurnsSwitchOff() {
        saveRow()
        val c = launch()
        val a = c.get()
        var d = a.open(R.id.ll_video_file_size_limit)
        val et = d.findViewById<EditText>(R.id.et_video_file_size_limit)
        assertEquals("300", et.text.toString())
        for ((input, msg) in listOf("3" to R.string.file_size_should_be_greater_that_5mb,
                "10000" to R.string.file_size_should_be_smaller_than_9000mb_,
                "abc" to R.string.file_size_should_be_greater_that_5mb)) {
            et.setText(input)
            d.findViewById<View>(R.id.tv_ok).performClick()
            assertEquals(a.getString(msg), et.error.toString())
            assertTrue(d.isShowing)
        }
        et.setText("500")
        d.findViewById<View>(R.id.tv_ok).performClick()
        idle()
        assertFalse(d.isShowing)
        assertTrue(a.text(R.id.tv_max_file_size).endsWith("(500MB)"))
        assertTrue(a.findViewById<Switch>(R.id.sw_max_file_size).isChecked)
        c.pause().resume()
        assertEquals(500L, row().maxFileSizeLimit)
        assertTrue(row().isMaxFileSize)

        d = a.open(R.id.ll_video_file_size_limit)
        d.findViewById<View>(R.id.tv_cancel).performClick()
        idle()
        assertFalse(a.findViewById<Switch>(R.id.sw_max_file_size).isChecked)
        c.pause()
        assertFalse(row().isMaxFileSize)
        assertEquals(500L, row().maxFileSizeLimit)
    }

    @Test
    fun hideVideosRenamesTheFolderAndBack() {
        val videos = File(tmp.root, "Videos").apply { mkdirs() }
        saveRow(tmp.root.path, "Videos")
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val c = launch()
        val sw = c.get().findViewById<Switch>(R.id.sw_hide_videos)

        sw.performClick()
        val hidden = File(tmp.root, ".Videos")
        assertTrue(hidden.isDirectory && File(hidden, ".nomedia").exists() && !videos.exists())
        c.pause()
        assertEquals(".Videos", row().storageFolderName)
        assertTrue(row().isHideVideos)

        c.resume()
        sw.performClick()
        assertTrue(videos.isDirectory && !File(videos, ".nomedia").exists() && !hidden.exists())
        c.pause()
        assertEquals("Videos", row().storageFolderName)
        assertFalse(row().isHideVideos)
    }

    @Test
    fun hideVideosKeepsTheFolderNameWhenTheRenameFails() {
        File(tmp.root, "Videos").mkdirs()
        File(tmp.root, ".Videos/other.mp4").apply { parentFile!!.mkdirs() }.writeText("other")
        saveRow(tmp.root.path, "Videos")
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val c = launch()
        c.get().findViewById<Switch>(R.id.sw_hide_videos).performClick()
        c.pause()
        assertEquals("Videos", row().storageFolderName)
    }

    @Test
    fun hideVideosWithoutFolderToastsAndTurnsTheSwitchBackOff() {
        saveRow(tmp.root.path, "Missing")
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val c = launch()
        val sw = c.get().findViewById<Switch>(R.id.sw_hide_videos)
        sw.performClick()
        assertFalse(sw.isChecked)
        assertEquals(c.get().getString(R.string.no_video_exists_in_current_directory_), ShadowToast.getTextOfLatestToast())
        c.pause()
        assertFalse(row().isHideVideos)
        assertEquals("Missing", row().storageFolderName)
    }

    @Test
    fun storagePathIsChosenInTheDirectoryChooser() {
        saveRow()
        val c = launch()
        val a = c.get()
        a.findViewById<View>(R.id.ll_storage_path).performClick()
        val started = shadowOf(a).nextStartedActivityForResult
        assertEquals(DirectoryChooserActivity::class.java.name, started.intent.component!!.className)
        assertTrue(started.intent.getParcelableExtra<DirectoryChooserConfig>(DirectoryChooserActivity.EXTRA_CONFIG) != null)

        shadowOf(a).receiveResult(started.intent, DirectoryChooserActivity.RESULT_CODE_DIR_SELECTED,
            Intent().putExtra(DirectoryChooserActivity.RESULT_SELECTED_DIR, "/sdcard/DCIM"))
        assertEquals("/sdcard/DCIM", a.text(R.id.tv_storage_path))
        c.pause()
        assertEquals("/sdcard/DCIM", row().storagePath)
    }

    @Test
    fun switchesAndSlidersPersistAlsoAfterADialog() {
        saveRow()
        val c = launch()
        val a = c.get()
        a.findViewById<Switch>(R.id.sw_flashlight).performClick()
        a.findViewById<SeekBar>(R.id.sb_zoom_in_value).progress = 4
        a.findViewById<SeekBar>(R.id.sb_recording_time_limit).progress = 5
        assertTrue(a.text(R.id.tv_limit_recording_time).endsWith("(5 min)"))
        a.findViewById<SeekBar>(R.id.sb_recording_time_limit).progress = 0
        assertTrue(a.text(R.id.tv_zoom_value).endsWith("4.0x)"))
        assertTrue(a.text(R.id.tv_limit_recording_time).endsWith("(1 min)"))

        // a dialog used after them re-reads row 1; the unsaved switch and slider must not be lost
        a.open(R.id.ll_camera_orientation).findViewById<View>(R.id.rb_portrait).performClick()
        idle()
        assertEquals("portrait", a.text(R.id.tv_camera_orientation))
        c.pause()
        val s = row()
        assertTrue(s.isFlashlightWhileRec)
        assertEquals(listOf(4, 1), listOf(s.zoomInValue, s.recordingTimeLimit))
        assertEquals("portrait", s.cameraOrientation)
    }

    @Test
    fun verifyUserWithoutPinOpensPinSetupAndNoPinTurnsItOff() {
        saveRow()
        val c = launch()
        val a = c.get()
        val sw = a.findViewById<Switch>(R.id.sw_verify_user)
        sw.performClick()
        val started = shadowOf(a).nextStartedActivityForResult
        assertEquals(EnterPinActivity::class.java.name, started.intent.component!!.className)
        assertTrue(started.intent.getBooleanExtra("set_pin", false))

        shadowOf(a).receiveResult(started.intent, 1, null)
        assertFalse(sw.isChecked)
        c.pause()
        assertFalse(row().isVerifyUser)
    }
}
