/*
 * Asks for a new video name and hands the answer to GalleryFragment through its static newName
 * field, not through a callback. The old name comes from the two-argument constructor. onCreate
 * needs it to prefill the field, and the !! throws when the old name is null.
 */
package com.example.offscreenvideorecorder.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.example.offscreenvideorecorder.R
import com.example.offscreenvideorecorder.fragments.GalleryFragment

/**
 * The result goes back through GalleryFragment.newName: a name ending in ".mp4",
 * or an empty string when cancelled.
 */
class RenameVideoDialog : Dialog, View.OnClickListener {

    private lateinit var offsc_etNewName: EditText
    private var offsc_oldName: String? = null

    constructor(context: Context?, oldName: String?) : super(context!!) {
        this.offsc_oldName = oldName
    }

    constructor(context: Context?) : super(context!!)

    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)
        setContentView(R.layout.dialog_rename_video)

        offsc_etNewName = findViewById(R.id.et_new_name)
        findViewById<TextView>(R.id.tv_rename).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)

        val oldName = offsc_oldName!!
        // The old name must contain a dot. Without one, lastIndexOf returns -1 and substring
        // throws. For "clip.v1.mp4" the field shows "clip.v1", because only the last extension is
        // cut.
        offsc_etNewName.setText(oldName.substring(0,oldName.lastIndexOf(".")))
    }

    // Back and a touch outside cancel the dialog: no rename, even after a refused name.
    override fun cancel() {
        GalleryFragment.newName = ""
        super.cancel()
    }

    override fun onClick(view: View) {
        when(view.id){
            R.id.tv_rename ->{
                // ".mp4" is appended to whatever was typed, so "trip" becomes "trip.mp4". newName
                // is assigned before the check below, so a refused name stays in newName while the
                // dialog remains open.
                GalleryFragment.newName = "${offsc_etNewName.text}.mp4"

                // A name with a slash is refused with a toast and the dialog stays open. Any other
                // text, even an empty field giving ".mp4", is accepted.
                if (GalleryFragment.newName.contains("/"))
                    Toast.makeText(context,R.string.file_name_cannot_contain_,Toast.LENGTH_SHORT).show()
                else
                    dismiss()
            }

            R.id.tv_cancel ->{
                // The cancel view clears newName itself and then calls dismiss(). This gives the
                // same result as cancel() but does not go through it.
                GalleryFragment.newName = ""
                dismiss()
            }
        }
    }
}
