package com.example.offscreenvideorecorder.activities

import android.app.AlarmManager
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.hardware.Camera
import android.media.CamcorderProfile
import android.media.MediaRecorder
import android.os.Looper
import android.view.SurfaceView
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.TextView
import com.example.offscreenvideorecorder.R
import com.example.offscreenvideorecorder.models.SettingsModel
import com.example.offscreenvideorecorder.services.RecorderService
import com.example.offscreenvideorecorder.services.addCamera
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.util.ReflectionHelpers
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class SetTimerActivityTest {
    private lateinit var activity: SetTimerActivity

    @Before
    fun setUp() {
        SettingsModel().apply { cameraSide = "front" }.save()
        activity = Robolectric.buildActivity(SetTimerActivity::class.java).setup().get()
    }

    private fun pickDate(day: Calendar) {
        activity.findViewById<TextView>(R.id.btn_select_date).performClick()
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun pickTime(hourOfDay: Int, minute: Int) {
        activity.findViewById<TextView>(R.id.btn_select_time).performClick()
        val dialog = ShadowDialog.getLatestDialog() as TimePickerDialog
        dialog.updateTime(hourOfDay, minute)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun alarms() = shadowOf(activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    @Test
    fun tomorrowAt1405For5MinutesSchedulesTheRecording() {
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        pickDate(tomorrow)
        // A first choice, then 14:05: with the 12-hour field either pick lands on the wrong
        // day or hour, whatever the clock reads when the test runs.
        pickTime(13, 0)
        pickTime(14, 5)
        activity.findViewById<SeekBar>(R.id.duration_progressbar).progress = 5
        assertEquals("5 min", activity.findViewById<TextView>(R.id.tv_duration).text.toString())

        activity.findViewById<TextView>(R.id.btn_camera_side).performClick()
        val sideDialog = ShadowDialog.getLatestDialog() as Dialog
        sideDialog.findViewById<RadioButton>(R.id.rb_back).isChecked = true
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("back", activity.findViewById<TextView>(R.id.btn_camera_side).text.toString())

        activity.findViewById<TextView>(R.id.btn_save).performClick()

        val expected = (tomorrow.clone() as Calendar).apply {
            set(Calendar.HOUR_OF_DAY, 14); set(Calendar.MINUTE, 5)
            set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        val alarm = alarms().nextScheduledAlarm!!
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type)
        assertEquals(expected, alarm.triggerAtTime)
        assertTrue(shadowOf(alarm.operation).isForegroundService)
        val started = shadowOf(alarm.operation).savedIntent
        assertEquals(RecorderService::class.java.name, started.component!!.className)
        assertEquals(5, started.getIntExtra(RecorderService.EXTRA_RECORDING_DURATION, 0))
        assertTrue(started.hasCategory("recording_service"))

        val row = SettingsModel.findById(SettingsModel::class.java, 1L)
        assertTrue(row.isRecordingScheduled)
        assertEquals(expected, row.wakeUpTimeForTimer)
        assertEquals(5, row.scheduleRecordingTimeDuration)
        assertEquals("back", row.cameraSide)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Recording scheduled at "))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aNewScheduleReplacesThePreviousDuration() {
        for ((days, minutes) in listOf(1 to 60, 2 to 15)) {
            activity = Robolectric.buildActivity(SetTimerActivity::class.java).setup().get()
            pickDate(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, days) })
            activity.findViewById<SeekBar>(R.id.duration_progressbar).progress = minutes
            activity.findViewById<TextView>(R.id.btn_save).performClick()
        }
        val started = shadowOf(alarms().scheduledAlarms.single().operation).savedIntent
        assertEquals(15, started.getIntExtra(RecorderService.EXTRA_RECORDING_DURATION, 0))

        // Started by that alarm, the service records for 15 min.
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_FRONT)
        SettingsModel.findById(SettingsModel::class.java, 1L).apply {
            storagePath = activity.cacheDir.path; storageFolderName = "Rec"; fileNameFormat = "HH"; videoQuality = CamcorderProfile.QUALITY_HIGH
        }.save()
        val service = Robolectric.buildService(RecorderService::class.java, started).create().startCommand(0, 1).get()
        val overlay = Shadow.extract<ShadowWindowManagerImpl>(activity.getSystemService(Context.WINDOW_SERVICE)).views
        service.surfaceCreated(overlay.filterIsInstance<SurfaceView>().single().holder)
        assertEquals(15 * 60_000, shadowOf(ReflectionHelpers.getField<MediaRecorder>(service, "mediaRecorder")).maxDuration)
    }

    @Test
    fun aPastTimeSchedulesNothing() {
        pickDate(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) })
        pickTime(14, 5)
        activity.findViewById<TextView>(R.id.btn_save).performClick()

        assertNull(alarms().nextScheduledAlarm)
        assertEquals("This time has passed already!", ShadowToast.getTextOfLatestToast())
        assertFalse(SettingsModel.findById(SettingsModel::class.java, 1L).isRecordingScheduled)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun theSlidersZeroReadsOneMinute() {
        val slider = activity.findViewById<SeekBar>(R.id.duration_progressbar)
        slider.progress = 5
        slider.progress = 0
        assertEquals("1 min", activity.findViewById<TextView>(R.id.tv_duration).text.toString())
        assertEquals(1, activity.recordingDuration)
    }
}
