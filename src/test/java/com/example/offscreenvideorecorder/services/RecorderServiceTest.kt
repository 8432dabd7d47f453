/*
 * Robolectric tests for RecorderService. Each test registers shadow cameras, saves settings
 * through SettingsModel and starts the service. Recording begins only when the test fires
 * `surfaceCreated` on the service's single overlay SurfaceView. The tests then check the shadow
 * MediaRecorder, the recording flags in preferences, notifications, toasts and the window
 * manager's views. The stop paths are driven by recorder info events, the notification's stop
 * action, a missing camera side and a camera with no recording profile. Cameras and settings must
 * be in place before `start`, because the tests expect the service to read them while it starts.
 */
package com.example.offscreenvideorecorder.services

import android.app.Application
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.hardware.Camera
import android.media.CamcorderProfile
import android.media.MediaRecorder
import android.preference.PreferenceManager
import android.view.SurfaceView
import com.example.offscreenvideorecorder.R
import com.example.offscreenvideorecorder.activities.NotificationDismissActivity
import com.example.offscreenvideorecorder.interfaces.PreferenceKeys
import com.example.offscreenvideorecorder.models.SettingsModel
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
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCamcorderProfile
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.ShadowMediaScannerConnection
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/** A camera of this [side] with a QUALITY_HIGH recording profile. */
fun addCamera(id: Int, side: Int) {
    ShadowCamera.addCameraInfo(id, Camera.CameraInfo().apply { facing = side; orientation = 90 })
    // Width 640 and height 480 in this profile are what `recordsWithTheSettingsApplied` expects as
    // the recorder's video size.
    ShadowCamcorderProfile.addProfile(id, CamcorderProfile.QUALITY_HIGH,
        ShadowCamcorderProfile.createProfile(0, CamcorderProfile.QUALITY_HIGH, 2, 2, 1000000, 30, 640, 480, 3, 96000, 44100, 1))
}

@RunWith(RobolectricTestRunner::class)
class RecorderServiceTest {
    /**
     * Each test gets a new empty folder for storage, so a "Rec" directory inside it shows that the
     * service created that directory.
     */
    @get:Rule
    val tmp = TemporaryFolder()
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use fetches the default preferences anew; IS_RECORDING and
     * REC_STARTING_TIME are checked here.
     */
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)

    /**
     * Each value is chosen to show up on the recorder. The time limit is in minutes (2 gives
     * 120000 ms) and the size limit in MB (50 gives 52428800 bytes). The file name is the date
     * pattern plus ".mp4" under `storagePath/storageFolderName`. With audio muted, audio source
     * and encoder are expected to stay 0.
     */
    private fun saveSettings(side: String) = SettingsModel().apply {
        cameraSide = side; isAudioMuted = true; videoQuality = CamcorderProfile.QUALITY_HIGH; cameraOrientation = "portrait"
        isLimitRecordingTime = true; recordingTimeLimit = 2; isMaxFileSize = true; maxFileSizeLimit = 50
        storagePath = tmp.root.path; storageFolderName = "Rec"; fileNameFormat = "yyyy-MM-dd_HH"
        isShowNotificationOnRecStops = true
    }.save()

    /**
     * Starts the service with flags 0 and start id 1, running `onCreate` and then
     * `onStartCommand`.
     */
    private fun start(intent: Intent = Intent(app, RecorderService::class.java)): ServiceController<RecorderService> =
        Robolectric.buildService(RecorderService::class.java, intent).create().startCommand(0, 1)

    /**
     * Views the service has added to the window manager; the tests expect exactly one overlay
     * while recording and none once the service has stopped.
     */
    private fun overlayViews() = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE)).views

    /** Starts the service with the front camera present and lets the overlay's surface come up. */
    private fun record(intent: Intent = Intent(app, RecorderService::class.java)): ServiceController<RecorderService> {
        // The back camera is id 0 and the front camera id 1, so the saved "front" side must open
        // camera 1.
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK)
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT)
        saveSettings("front")
        val controller = start(intent)
        val holder = shadowOf(overlayViews().single() as SurfaceView).fakeSurfaceHolder
        // The callbacks are copied before they are called, so a callback that adds or removes
        // holder callbacks does not disturb the loop.
        holder.callbacks.toList().forEach { it.surfaceCreated(holder) }
        return controller
    }

    /**
     * Reads the service's private `mediaRecorder` field by name, so renaming that field breaks
     * these tests.
     */
    private fun recorderOf(controller: ServiceController<RecorderService>): MediaRecorder =
        ReflectionHelpers.getField(controller.get(), "mediaRecorder")

    @Test
    fun recordsWithTheSettingsApplied() {
        val controller = record()
        val recorder = shadowOf(recorderOf(controller))

        assertEquals(1, ShadowCamera.getLastOpenedCameraId())
        assertEquals(0, recorder.audioSource)
        assertEquals(0, recorder.audioEncoder)
        assertEquals(640, recorder.videoWidth)
        // 2 minutes from the settings, times 60000 ms per minute.
        assertEquals(2 * 60_000, recorder.maxDuration)
        assertEquals(50L * 1024 * 1024, recorder.maxFileSize)
        val name = SimpleDateFormat("yyyy-MM-dd_HH").format(Date()) + ".mp4"
        assertEquals(File(tmp.root, "Rec/$name").path, recorder.outputPath)
        assertTrue(File(tmp.root, "Rec").isDirectory)
        // The recorder reached `start()`: RECORDING is the state after prepare and start.
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.state)
        assertTrue(prefs.getBoolean(PreferenceKeys.IS_RECORDING, false))
        assertTrue(prefs.getLong(PreferenceKeys.REC_STARTING_TIME, 0) > 0)
        assertTrue(shadowOf(controller.get()).lastForegroundNotification != null)
        // `getServiceInfo` reads the service's manifest declaration, so this checks that the
        // manifest declares both camera and microphone foreground types.
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA or ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE,
            app.packageManager.getServiceInfo(ComponentName(app, RecorderService::class.java), 0).foregroundServiceType)
    }

    @Test
    fun scheduledDurationIsTheMaxDuration() {
        // A duration passed in the start intent takes the place of the 2-minute setting: 30
        // minutes is 1800000 ms.
        val controller = record(Intent(app, RecorderService::class.java).putExtra(RecorderService.EXTRA_RECORDING_DURATION, 30))
        assertEquals(30 * 60_000, shadowOf(recorderOf(controller)).maxDuration)
    }

    @Test
    fun maxDurationStopsAndTheSavedNotificationIsDismissed() {
        val controller = record()
        val recorder = recorderOf(controller)
        val path = shadowOf(recorder).outputPath
        // Simulates the recorder reporting that its time limit was reached; the service is
        // expected to stop itself.
        shadowOf(recorder).infoListener.onInfo(recorder, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0)
        assertTrue(shadowOf(controller.get()).isStoppedBySelf)

        // Destroying the service must release the recorder, remove the overlay, clear IS_RECORDING
        // and hand the file's path to the media scanner.
        controller.destroy()
        assertFalse(prefs.getBoolean(PreferenceKeys.IS_RECORDING, true))
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).state)
        assertTrue(overlayViews().isEmpty())
        assertEquals(path, ShadowMediaScannerConnection.getSavedPaths().single())

        val manager = app.getSystemService(NotificationManager::class.java)
        // With `isShowNotificationOnRecStops` set, one notification about the saved file remains.
        // Its single action opens NotificationDismissActivity, which must cancel it.
        val saved = shadowOf(manager).allNotifications.single()
        val dismiss = shadowOf(saved.actions.single().actionIntent).savedIntent
        Robolectric.buildActivity(NotificationDismissActivity::class.java, dismiss).create()
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
    }

    @Test
    fun sizeLimitStopsWithItsToast() {
        val controller = record()
        val recorder = recorderOf(controller)
        // The file-size limit also stops the service, and it is the only stop path here that shows
        // a toast.
        shadowOf(recorder).infoListener.onInfo(recorder, MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED, 0)
        assertTrue(shadowOf(controller.get()).isStoppedBySelf)
        assertEquals(app.getString(R.string.video_size_limit_exceed), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun notificationStopActionStopsTheService() {
        val controller = record()
        // The foreground notification has one action. Sending its PendingIntent and idling the
        // main looper delivers it, and the service must then be stopped through an intent carrying
        // the "recording_service" category.
        shadowOf(controller.get()).lastForegroundNotification.actions.single().actionIntent.send()
        ShadowLooper.idleMainLooper()
        val stopped = shadowOf(app).nextStoppedService
        assertEquals(RecorderService::class.java.name, stopped.component!!.className)
        assertTrue(stopped.hasCategory("recording_service"))
        assertFalse(prefs.getBoolean(PreferenceKeys.IS_RECORDING, true))
    }

    @Test
    fun missingCameraSideIsRefused() {
        // Only a back camera exists but "front" is saved: the service shows the toast and stops
        // before any overlay is added.
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK)
        saveSettings("front")
        val controller = start()
        assertEquals(app.getString(R.string.front_camera_is_not_available_), ShadowToast.getTextOfLatestToast())
        assertTrue(shadowOf(controller.get()).isStoppedBySelf)
        assertTrue(overlayViews().isEmpty())
    }

    @Test
    fun failingStartReleasesEverything() {
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        saveSettings("back")
        val controller = start()
        val holder = shadowOf(overlayViews().single() as SurfaceView).fakeSurfaceHolder
        // No recording profile for this camera: setting up the recorder fails.
        holder.callbacks.toList().forEach { it.surfaceCreated(holder) }
        // A failure during setup still undoes everything: the toast is shown, the overlay is
        // removed, IS_RECORDING is false and the service stops itself.
        assertEquals(app.getString(R.string.there_is_some_problem_in_starting_recording_try_agaain_), ShadowToast.getTextOfLatestToast())
        assertTrue(overlayViews().isEmpty())
        assertFalse(prefs.getBoolean(PreferenceKeys.IS_RECORDING, true))
        assertTrue(shadowOf(controller.get()).isStoppedBySelf)
    }
}
