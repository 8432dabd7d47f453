/*
 * Applies a time picked in the dialog to the timer activity, setting the hour and minute on its
 * shared calendar, a 12-hour label and the selectedTime string.
 */
package com.example.offscreenvideorecorder.activities

import android.app.TimePickerDialog
import android.widget.TimePicker
import java.sql.Time
import java.text.SimpleDateFormat
import java.util.Calendar

internal class SetTimerActivityTimeSetListener(private val activity: SetTimerActivity?) : TimePickerDialog.OnTimeSetListener {

    override fun onTimeSet(view: TimePicker, hourOfDay: Int, minute: Int) {
        activity!!.calendarForTime!!.set(Calendar.HOUR_OF_DAY, hourOfDay)
        activity!!.calendarForTime!!.set(Calendar.MINUTE, minute)

        activity!!.tvTime!!.text = SimpleDateFormat("h:mm a").format(Time(hourOfDay, minute, 0))

        // Hours 0 to 11 give AM and 12 to 23 give PM. For 13:05 the label reads "1:05 PM", but
        // selectedTime is "13:5:PM", because the hour stays in 24-hour form and the minute is not
        // zero-padded.
        val day = when {
            hourOfDay < 12 -> "AM"
            else -> "PM"
        }

        activity!!.selectedTime = "$hourOfDay:$minute:$day"

    }
}
