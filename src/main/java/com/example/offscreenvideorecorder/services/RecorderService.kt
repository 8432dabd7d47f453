/*
 * Records camera video in a service that keeps running with no visible screen of its own.
 * onStartCommand loads settings row 1, posts the foreground notification with a Stop action, picks
 * the camera by facing and adds a 1x1 overlay SurfaceView whose holder reports back to this
 * service. surfaceCreated then opens the camera, configures and starts the MediaRecorder from a
 * CamcorderProfile, or tears everything down and stops on any exception. onInfo stops the service
 * when a size or duration limit is hit, and onDestroy finalises the file, scans it into the media
 * store and gives the optional saved notification, vibration and sound. The camera, recorder,
 * overlay and output-file fields are shared by all of these and are cleared together only in
 * releaseAll, and surfaceCreated relies on onStartCommand having set settings, cameraId and
 * windowManager first.
 */
package com.example.offscreenvideorecorder.services

import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.hardware.Camera
import android.media.CamcorderProfile
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.media.MediaScannerConnection
import android.os.Build
import android.os.IBinder
import android.os.Vibrator
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.WindowManager
import android.widget.Toast
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.example.offscreenvideorecorder.R
import com.example.offscreenvideorecorder.activities.NotificationDismissActivity
import com.example.offscreenvideorecorder.broadcast_receivers.StopServiceBroadcast
import com.example.offscreenvideorecorder.interfaces.PreferenceKeys
import com.example.offscreenvideorecorder.models.SettingsModel
import com.example.offscreenvideorecorder.utils.SharedPreferenceUtility
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Records video from the camera named in settings row 1 into a 1x1 overlay surface, so it keeps
 * recording with the screen off or another app in front. Stopping the service stops the recording.
 */
class RecorderService : Service(), SurfaceHolder.Callback, MediaRecorder.OnInfoListener {

    /**
     * Set on the first start command; surfaceCreated reads it, and onDestroy reads it only once
     * outputFile is set, which needs a started recording.
     */
    private lateinit var settings: SettingsModel
    /**
     * Assigned before surfaceView is ever set, so releaseAll only touches it when an overlay
     * exists.
     */
    private lateinit var windowManager: WindowManager
    /**
     * Reused for every camera checked in the search; firstOrNull stops at the first match, so
     * afterwards it holds the chosen camera's facing and orientation for setOrientationHint.
     */
    private val cameraInfo = Camera.CameraInfo()
    /**
     * Stays -1 when no camera of the wanted facing exists, and the service then stops before any
     * overlay is added.
     */
    private var cameraId = -1
    /**
     * 0 means the start intent gave no duration, so surfaceCreated falls back to the settings
     * limit.
     */
    private var durationMinutes = 0
    /**
     * Each of these four is non-null only while its resource is held; releaseAll releases and
     * nulls them.
     */
    private var camera: Camera? = null
    private var mediaRecorder: MediaRecorder? = null
    private var surfaceView: SurfaceView? = null
    /**
     * Set only after start() succeeds, so onDestroy uses it to tell a real recording from a failed
     * or never-started one.
     */
    private var outputFile: File? = null

    /**
     * Only started, never bound.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A running session already has an overlay, so a repeated start intent does not open a
        // second camera or recorder.
        if (surfaceView != null) return START_NOT_STICKY
        settings = SettingsModel.findById(SettingsModel::class.java, 1L)
        // A null intent or missing extra both give 0.
        durationMinutes = intent?.getIntExtra(EXTRA_RECORDING_DURATION, 0) ?: 0
        NotificationManagerCompat.from(this).createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(getString(R.string.app_name)).build()
        )
        // Tapping Stop sends a broadcast to StopServiceBroadcast rather than calling the service
        // directly.
        val stopIntent = PendingIntent.getBroadcast(this, 0, Intent(this, StopServiceBroadcast::class.java), PendingIntent.FLAG_IMMUTABLE)
        // Promoted to the foreground before the camera search, so even the no-camera path has gone
        // foreground before stopSelf. The notification is silent when the start-notification
        // setting is off.
        startForeground(RECORDING_NOTIFICATION_ID, NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.app_icon).setContentTitle(getString(R.string.app_name)).setContentText("Recording")
            .setOngoing(true).setSilent(!settings.isShowNotificationOnRecStarts)
            .addAction(0, "Stop", stopIntent).build())

        // Any cameraSide other than "front" selects the back camera.
        val facing = if (settings.cameraSide == "front") Camera.CameraInfo.CAMERA_FACING_FRONT else Camera.CameraInfo.CAMERA_FACING_BACK
        // Example: camera 0 faces back and camera 1 faces front; with "front" the search checks 0,
        // then 1, and returns 1.
        cameraId = (0 until Camera.getNumberOfCameras()).firstOrNull {
            Camera.getCameraInfo(it, cameraInfo)
            cameraInfo.facing == facing
        } ?: -1
        if (cameraId < 0) {
            val message = if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) R.string.front_camera_is_not_available_ else R.string.back_camera_is_not_available_
            Toast.makeText(this, message, Toast.LENGTH_LONG).show()
            stopSelf()
            return START_NOT_STICKY
        }

        windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        // API 26 and later require TYPE_APPLICATION_OVERLAY for app overlay windows; older
        // releases use TYPE_PHONE. Either way the window needs the draw-over-other-apps
        // permission.
        @Suppress("DEPRECATION")
        val type = if (Build.VERSION.SDK_INT >= 26) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE
        // The callback is registered before the view is added, so the surfaceCreated that follows
        // the window's layout reaches this service.
        surfaceView = SurfaceView(this).also {
            it.holder.addCallback(this)
            // One pixel in size, taking neither focus nor touches, so it gives the recorder a
            // preview surface without blocking input to whatever app is in front.
            windowManager.addView(it, WindowManager.LayoutParams(1, 1, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT))
        }
        return START_NOT_STICKY
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // Created outside the try so the catch can release it even before it reaches the
        // mediaRecorder field.
        val recorder = MediaRecorder()
        try {
            // Stored in the field at once so releaseAll can free the camera if a later step
            // throws.
            val camera = Camera.open(cameraId).also { this.camera = it }
            val parameters = camera.parameters
            if (settings.isFlashlightWhileRec) parameters.flashMode = Camera.Parameters.FLASH_MODE_TORCH
            if (settings.isZoomEnabled && parameters.isZoomSupported) {
                // zoomInValue is a factor (2 = 2.0x); the camera takes the index of a zoom ratio (x100).
                val index = parameters.zoomRatios.indexOfFirst { it >= settings.zoomInValue * 100 }
                // Example: zoomInValue 2 gives a target of 200; with ratios [100, 150, 200, 300]
                // the index is 2. When every ratio is below the target, the index is -1 and the
                // largest zoom is used.
                parameters.zoom = if (index < 0) parameters.maxZoom else index
            }
            camera.parameters = parameters
            // The camera must be unlocked before MediaRecorder.setCamera can take it over.
            camera.unlock()

            val profile = CamcorderProfile.get(cameraId, settings.videoQuality)
            // Degrees of device rotation. Portrait is 0 and landscape 90; any other value uses the
            // current display rotation (0 to 3) times 90.
            val degrees = when (settings.cameraOrientation) {
                "portrait" -> 0
                "landscape" -> 90
                else -> windowManager.defaultDisplay.rotation * 90
            }
            // mkdirs returning false because the folder already exists is harmless here.
            val dir = File(settings.storagePath, settings.storageFolderName).apply { mkdirs() }
            val file = File(dir, SimpleDateFormat(settings.fileNameFormat, Locale.getDefault()).format(Date()) + ".mp4")
            // The intent's duration wins, then the settings limit if enabled, and 0 means no
            // limit. Example: extra 0 with the limit on and set to 1 gives 1 minute.
            val minutes = if (durationMinutes > 0) durationMinutes else if (settings.isLimitRecordingTime) settings.recordingTimeLimit else 0
            // The calls follow MediaRecorder's required order: camera and sources, then output
            // format, then sizes, rates and encoders, then output file, prepare and start.
            recorder.apply {
                setCamera(camera)
                setPreviewDisplay(holder.surface)
                // No audio source when muted; the audio settings of the profile need one.
                if (!settings.isAudioMuted) setAudioSource(MediaRecorder.AudioSource.CAMCORDER)
                setVideoSource(MediaRecorder.VideoSource.CAMERA)
                setOutputFormat(profile.fileFormat)
                setVideoFrameRate(profile.videoFrameRate)
                setVideoSize(profile.videoFrameWidth, profile.videoFrameHeight)
                setVideoEncodingBitRate(profile.videoBitRate)
                setVideoEncoder(profile.videoCodec)
                if (!settings.isAudioMuted) {
                    setAudioEncodingBitRate(profile.audioBitRate)
                    setAudioChannels(profile.audioChannels)
                    setAudioSamplingRate(profile.audioSampleRate)
                    setAudioEncoder(profile.audioCodec)
                }
                // Example: a back camera with orientation 90 in landscape (90) gives (90 - 90 +
                // 360) % 360 = 0. A front camera with orientation 270 and 90 gives (270 + 90) %
                // 360 = 0. The +360 keeps the back-camera result non-negative.
                setOrientationHint(
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) (cameraInfo.orientation + degrees) % 360
                    else (cameraInfo.orientation - degrees + 360) % 360
                )
                // Minutes to milliseconds: 1 minute gives 60000.
                if (minutes > 0) setMaxDuration(minutes * 60_000)
                // Megabytes to bytes: 300 gives 314572800.
                if (settings.isMaxFileSize) setMaxFileSize(settings.maxFileSizeLimit * 1024 * 1024)
                setOutputFile(file.path)
                setOnInfoListener(this@RecorderService)
                prepare()
                start()
            }
            // These are reached only after start() returns, so a throwing step leaves both fields
            // null.
            mediaRecorder = recorder
            outputFile = file
        } catch (e: Exception) {
            // Frees the local recorder and then the camera and overlay. stopSelf later runs
            // onDestroy, which finds outputFile null and so skips the scan, notification and
            // alert.
            recorder.release()
            releaseAll()
            Toast.makeText(this, R.string.there_is_some_problem_in_starting_recording_try_agaain_, Toast.LENGTH_LONG).show()
            stopSelf()
            return
        }
        // The recording flag and start time are written only after a successful start; releaseAll
        // writes the flag back to false.
        SharedPreferenceUtility.setPreference(this, PreferenceKeys.IS_RECORDING, true)
        SharedPreferenceUtility.setPreference(this, PreferenceKeys.REC_STARTING_TIME, System.currentTimeMillis())
        alert(settings.isVibrateOnRecStarts, settings.isRingsOnRecStarts, R.raw.rec_start_sound)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    /**
     * Nothing is released here; all teardown goes through releaseAll from onDestroy or the failure
     * path.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {}

    /**
     * The size limit stops with a toast and the duration limit stops silently; other info codes
     * are ignored. Either stop leads to onDestroy, which finalises the file.
     */
    override fun onInfo(mr: MediaRecorder?, what: Int, extra: Int) {
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
            Toast.makeText(this, R.string.video_size_limit_exceed, Toast.LENGTH_LONG).show()
            stopSelf()
        } else if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            stopSelf()
        }
    }

    override fun onDestroy() {
        // Captured before releaseAll clears the field.
        val file = outputFile
        // stop() throws when the recorder got no data yet (stopped at once).
        mediaRecorder?.let { runCatching { it.stop() } }
        // On the failure path this runs a second time and finds every field already null.
        releaseAll()
        if (file != null) {
            // Makes the new file visible to the media store so galleries can list it.
            MediaScannerConnection.scanFile(this, arrayOf(file.path), null, null)
            if (settings.isShowNotificationOnRecStops) {
                NotificationManagerCompat.from(this).notify(SAVED_NOTIFICATION_ID, NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.app_icon).setContentTitle("Video saved").setContentText(file.name)
                    .addAction(0, "Dismiss", NotificationDismissActivity.getDismissIntent(SAVED_NOTIFICATION_ID, this))
                    .build())
            }
            alert(settings.isVibrateOnRecStops, settings.isRingsOnRecStops, R.raw.rec_end_sound)
        }
        super.onDestroy()
    }

    /**
     * Safe to call more than once, because each resource is nulled after release and the overlay
     * is removed only while one is attached. It always marks recording as stopped.
     */
    private fun releaseAll() {
        mediaRecorder?.release()
        mediaRecorder = null
        outputFile = null
        camera?.release()
        camera = null
        surfaceView?.let { windowManager.removeView(it) }
        surfaceView = null
        SharedPreferenceUtility.setPreference(this, PreferenceKeys.IS_RECORDING, false)
    }

    @Suppress("DEPRECATION")
    private fun alert(vibrate: Boolean, ring: Boolean, sound: Int) {
        if (vibrate) (getSystemService(VIBRATOR_SERVICE) as Vibrator).vibrate(300)
        if (ring) MediaPlayer.create(this, sound)?.apply {
            setOnCompletionListener { it.release() }
            start()
        }
    }

    companion object {
        /**
         * Public so callers can pass a duration in the start intent.
         */
        const val EXTRA_RECORDING_DURATION = "RECORDING_DURATION"
        private const val CHANNEL_ID = "recorder_service"
        private const val RECORDING_NOTIFICATION_ID = 1
        /**
         * Different from the recording notification's id, so the saved notice is posted under its
         * own id.
         */
        private const val SAVED_NOTIFICATION_ID = 2
    }
}
