/*
 * Robolectric tests of the main recording screen. They cover the default settings row written on
 * first launch, the red floating menu, the buttons and options menu that open other screens, and
 * the start/stop button that starts and stops RecorderService. The last test covers the PIN check
 * when verify user is on. Settings are read back through SettingsModel row 1, and services and
 * activities started are read from the shadow application's and activity's queues.
 */
package com.example.offscreenvideorecorder

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.CamcorderProfile
import android.os.Environment
import android.view.View
import com.example.offscreenvideorecorder.activities.GalleryActivity
import com.example.offscreenvideorecorder.activities.MainRecordingActivity
import com.example.offscreenvideorecorder.activities.MediaActivity
import com.example.offscreenvideorecorder.activities.SetTimerActivity
import com.example.offscreenvideorecorder.activities.SettingsActivity
import com.example.offscreenvideorecorder.broadcast_receivers.StopServiceBroadcast
import com.example.offscreenvideorecorder.dialogs.CameraSideDialog
import com.example.offscreenvideorecorder.lockscreen.activity.EnterPinActivity
import com.example.offscreenvideorecorder.models.SettingsModel
import com.example.offscreenvideorecorder.services.RecorderService
import com.example.offscreenvideorecorder.utils.ApplicationData
import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenu
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The menu's own button: the one child FloatingActionButton without an id. */
fun menuButton(menu: FloatingActionMenu): View =
    (0 until menu.childCount).map { menu.getChildAt(it) }.first { it is FloatingActionButton && it.id == View.NO_ID }

@RunWith(RobolectricTestRunner::class)
class MainRecordingActivityTest {
    /**
     * Each call builds and resumes a new activity against the same database, so later launches see
     * rows an earlier one stored.
     */
    private fun launch() = Robolectric.buildActivity(MainRecordingActivity::class.java).setup().get()
    /**
     * Pops the next started activity; the !! fails the test when none was started.
     */
    private fun next(a: Activity) = shadowOf(a).nextStartedActivity.component!!.className
    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick()

    @Test
    fun firstRunWritesDefaultSettingsRowOnce() {
        // The first launch with an empty database must create settings row 1 with these defaults.
        launch()
        val s = SettingsModel.findById(SettingsModel::class.java, 1L)
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).path, s.storagePath)
        assertEquals("Background ofVideo Recorder", s.storageFolderName)
        assertEquals("back", s.cameraSide)
        assertEquals("yyyy-MM-dd_HH-mm-ss", s.fileNameFormat)
        assertEquals("auto", s.cameraOrientation)
        assertEquals(CamcorderProfile.QUALITY_HIGH, s.videoQuality)
        assertEquals(1, s.zoomInValue)
        assertEquals(1, s.recordingTimeLimit)
        assertEquals(300L, s.maxFileSizeLimit)
        assertFalse(s.isVerifyUser || s.isMaxFileSize || s.isLimitRecordingTime || s.isHideVideos || s.isAudioMuted)

        // A stored row is kept on later runs.
        s.cameraSide = "front"
        s.save()
        launch()
        assertEquals("front", SettingsModel.findById(SettingsModel::class.java, 1L).cameraSide)
        // The second launch must neither overwrite nor duplicate the stored row.
        assertEquals(1, SettingsModel.listAll(SettingsModel::class.java).size)
    }

    @Test
    fun menuButtonTogglesRedMenu() {
        val menu = launch().menuRed!!
        menuButton(menu).performClick()
        // The menu opens and closes with an animation, so the looper is idled before the state is
        // checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(menu.isOpened)
        menuButton(menu).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertFalse(menu.isOpened)
    }

    @Test
    fun buttonsAndOptionsMenuOpenTheirScreens() {
        val a = launch()
        click(a, R.id.fab_set_timer)
        assertEquals(SetTimerActivity::class.java.name, next(a))
        click(a, R.id.fab_settings)
        assertEquals(SettingsActivity::class.java.name, next(a))
        click(a, R.id.fab_open_folder)
        assertEquals(GalleryActivity::class.java.name, next(a))
        click(a, R.id.fab_camera_side)
        assertTrue(ShadowDialog.getLatestDialog() is CameraSideDialog)

        val options = RoboMenu(a)
        a.onCreateOptionsMenu(options)
        // Only one item, the trims entry, which opens MediaActivity.
        assertEquals(1, options.size())
        a.onOptionsItemSelected(options.findItem(R.id.trims))
        assertEquals(MediaActivity::class.java.name, next(a))
    }

    @Test
    fun startThenStopReachesRecorderService() {
        val a = launch()
        val app = shadowOf(a.application)
        val fab = a.findViewById<FloatingActionButton>(R.id.fab_start_stop_rec)
        assertEquals("Start recording", fab.labelText)
        click(a, R.id.fab_start_stop_rec)
        val started = app.nextStartedService
        assertEquals(RecorderService::class.java.name, started.component!!.className)
        // Both the start and stop intents carry the shared service category from ApplicationData.
        assertTrue(started.hasCategory(ApplicationData.getInstance().serviceCategory))
        assertEquals("Stop recording", fab.labelText)

        click(a, R.id.fab_start_stop_rec)
        val stopped = app.nextStoppedService
        assertEquals(RecorderService::class.java.name, stopped.component!!.className)
        assertTrue(stopped.hasCategory(ApplicationData.getInstance().serviceCategory))
        assertEquals("Start recording", fab.labelText)

        // Stopped elsewhere (the notification's stop): the button follows.
        click(a, R.id.fab_start_stop_rec)
        // The broadcast is delivered by hand with the activity as context; the label must return
        // to its start text.
        StopServiceBroadcast().onReceive(a, Intent())
        assertEquals("Start recording", fab.labelText)
    }

    @Test
    fun verifyUserLetsInOnlyWithTheRightPin() {
        // Stored before the first launch, so the screen reads verify user as on.
        SettingsModel().apply { isVerifyUser = true }.save()
        val a = Robolectric.buildActivity(MainRecordingActivity::class.java).setup().get()
        // Verify user on, but no PIN stored yet: no check.
        assertEquals(null, shadowOf(a).nextStartedActivityForResult)

        // Stores the PIN under key "pin" in the "com.facebook.shimmer" preferences file, which is
        // where the check looks for it.
        a.getSharedPreferences("com.facebook.shimmer", Context.MODE_PRIVATE).edit().putString("pin", "1234").commit()
        // A cancelled PIN entry must close the screen and a successful one must keep it open.
        for ((result, closes) in listOf(Activity.RESULT_CANCELED to true, Activity.RESULT_OK to false)) {
            val b = launch()
            val request = shadowOf(b).nextStartedActivityForResult
            assertEquals(EnterPinActivity::class.java.name, request.intent.component!!.className)
            shadowOf(b).receiveResult(request.intent, result, null)
            assertEquals(closes, b.isFinishing)
        }
    }
}
