/*
 * Stops the recording service when this broadcast arrives, then stores false under the
 * IS_RECORDING preference so the stored state reads as not recording.
 */
package com.example.offscreenvideorecorder.broadcast_receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.example.offscreenvideorecorder.interfaces.PreferenceKeys
import com.example.offscreenvideorecorder.services.RecorderService
import com.example.offscreenvideorecorder.utils.ApplicationData
import com.example.offscreenvideorecorder.utils.SharedPreferenceUtility

class StopServiceBroadcast : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Intent(context,RecorderService::class.java).apply {
            // The stop intent carries the service category read from the ApplicationData
            // singleton, and the !! throws if getInstance() returns null.
            addCategory(ApplicationData.getInstance()!!.serviceCategory)
            context.stopService(this)
        }

        SharedPreferenceUtility.setPreference(context, PreferenceKeys.IS_RECORDING, false)
    }
}
