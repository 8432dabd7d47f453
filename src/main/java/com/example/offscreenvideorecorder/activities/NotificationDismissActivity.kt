/*
 * Cancels a notification through an activity that shows nothing: getDismissIntent wraps the
 * notification id in a PendingIntent, and onCreate reads that id back, cancels the notification
 * and finishes at once.
 */
package com.example.offscreenvideorecorder.activities

import android.app.Activity
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle

class NotificationDismissActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // If the extra is missing, the id falls back to -1 and is passed to cancel as is.
        notificationManager.cancel(intent.getIntExtra(NOTIFICATION_ID, -1))
        finish()
    }

    companion object {
        const val NOTIFICATION_ID = "NOTIFICATION_ID"

        @JvmStatic
        fun getDismissIntent(notificationId: Int, context: Context): PendingIntent {
            val intent = Intent(context, NotificationDismissActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra(NOTIFICATION_ID, notificationId)
            // The notification id is also the request code, so each id gets its own PendingIntent
            // instead of reusing one that carries another id's extra.
            return PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_MUTABLE)
        }
    }
}
