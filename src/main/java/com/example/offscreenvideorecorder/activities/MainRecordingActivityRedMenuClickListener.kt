/*
 * Click handler that calls toggle(true) on the activity's red menu, throwing if either one is
 * null.
 */
package com.example.offscreenvideorecorder.activities

import android.view.View

class MainRecordingActivityRedMenuClickListener(private val activity: MainRecordingActivity?) : View.OnClickListener {

    override fun onClick(view: View) {
        activity!!.menuRed!!.toggle(true)
    }
}
