/*
 * Lets the user choose a date, time, duration and camera side, then schedules RecorderService to
 * start at that moment using an exact wake-up alarm. One Calendar holds the choice: the date
 * dialog and the time listener each write their own fields into it, and scheduleRecording reads
 * its milliseconds. A seek bar listener writes recordingDuration, and a dismiss listener refreshes
 * the camera side button from settings row 1. Saving stores the schedule in settings row 1 and
 * closes the screen.
 */
package com.example.offscreenvideorecorder.activities

import android.app.AlarmManager
import android.app.DatePickerDialog
import android.app.PendingIntent
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.example.offscreenvideorecorder.R
import com.example.offscreenvideorecorder.dialogs.CameraSideDialog
import com.example.offscreenvideorecorder.models.SettingsModel
import com.example.offscreenvideorecorder.services.RecorderService
import com.example.offscreenvideorecorder.utils.ApplicationData
import com.orm.SugarRecord

import java.text.DateFormat
import java.util.Calendar

/**
 * Schedules one recording: the chosen date and time wake RecorderService through an exact alarm,
 * which records for the chosen number of minutes.
 */
class SetTimerActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * This starts at the current date and time, and each picker changes only its own fields. Any
     * field the user does not touch keeps today's value.
     */
    var calendarForTime: Calendar? = null
    var tvTime: TextView? = null
    var selectedTime: String? = null
    var tvDuration: TextView? = null
    /**
     * Length of the recording in minutes. It starts at 1, and the seek bar listener never sets it
     * below 1.
     */
    var recordingDuration = 1
    var btnCameraSide: Button? = null
    private var tvDate: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_timer)

        // The alarm fires on the whole minute that was picked.
        calendarForTime = Calendar.getInstance()
        calendarForTime!!.set(Calendar.SECOND, 0)
        calendarForTime!!.set(Calendar.MILLISECOND, 0)

        tvDate = findViewById(R.id.tv_date)
        tvTime = findViewById(R.id.tv_time)
        tvDuration = findViewById(R.id.tv_duration)
        btnCameraSide = findViewById(R.id.btn_camera_side)
        // If settings row 1 is missing, the ?. call yields null and the button shows no text.
        btnCameraSide!!.text = SugarRecord.findById(SettingsModel::class.java, 1L)?.cameraSide

        findViewById<View>(R.id.btn_select_date).setOnClickListener(this)
        findViewById<View>(R.id.btn_select_time).setOnClickListener(this)
        btnCameraSide!!.setOnClickListener(this)
        findViewById<View>(R.id.btn_save).setOnClickListener(this)
        findViewById<SeekBar>(R.id.duration_progressbar)
            .setOnSeekBarChangeListener(SetTimerActivityDurationSeekBarListener(this))
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_select_date -> DatePickerDialog(
                this, { _, year, month, dayOfMonth ->
                    calendarForTime!!.set(year, month, dayOfMonth)
                    tvDate!!.text = DateFormat.getDateInstance().format(calendarForTime!!.time)
                },
                calendarForTime!!.get(Calendar.YEAR), calendarForTime!!.get(Calendar.MONTH),
                calendarForTime!!.get(Calendar.DAY_OF_MONTH)
            ).show()

            // Passing false as the last argument gives the 12-hour clock.
            R.id.btn_select_time -> TimePickerDialog(
                this, SetTimerActivityTimeSetListener(this), calendarForTime!!.get(Calendar.HOUR_OF_DAY),
                calendarForTime!!.get(Calendar.MINUTE), false
            ).show()

            R.id.btn_camera_side -> {
                val cameraSideDialog = CameraSideDialog(this)
                cameraSideDialog.show()
                // The listener reloads the saved side after the dialog closes. Adding it after
                // show still works, because the dialog cannot be dismissed before the user acts.
                cameraSideDialog.setOnDismissListener(SetTimerActivityCameraSideDismissListener(this))
            }

            R.id.btn_save -> scheduleRecording()
        }
    }

    private fun scheduleRecording() {
        val wakeUpTime = calendarForTime!!.timeInMillis
        // A time that is not later than now is refused, including the current minute. For example,
        // picking 10:15 at 10:15:20 gives a moment already 20 seconds in the past, since seconds
        // were set to zero.
        if (wakeUpTime <= System.currentTimeMillis()) {
            Toast.makeText(this, R.string.this_time_has_passed_already_, Toast.LENGTH_SHORT).show()
            return
        }

        val intent = Intent(this, RecorderService::class.java)
        intent.addCategory(ApplicationData.getInstance().serviceCategory)
        // The duration travels inside the intent, so the service receives how many minutes to
        // record.
        intent.putExtra(RecorderService.EXTRA_RECORDING_DURATION, recordingDuration)
        val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            // A fixed request code of 0 and FLAG_UPDATE_CURRENT make each save reuse the same
            // PendingIntent. AlarmManager replaces an existing alarm for an equal intent, so only
            // one scheduled recording is pending at a time.
            PendingIntent.getForegroundService(this, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        else
            PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // RTC_WAKEUP counts wall-clock time and wakes the device. The AllowWhileIdle form lets the
        // alarm fire while the device is dozing.
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, wakeUpTime, pendingIntent)

        // If settings row 1 is missing, the property access below throws. The main screen creates
        // that row on its first run.
        val settingsModel = SugarRecord.findById(SettingsModel::class.java, 1L)
        settingsModel.isRecordingScheduled = true
        settingsModel.wakeUpTimeForTimer = wakeUpTime
        settingsModel.scheduleRecordingTimeDuration = recordingDuration
        settingsModel.save()

        Toast.makeText(
            this, getString(R.string.recording_scheduled_at_) +
                    DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(calendarForTime!!.time),
            Toast.LENGTH_LONG
        ).show()
        finish()
    }
}
