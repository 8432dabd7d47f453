/*
 * Stateless listener that closes its dialog when pressed and takes no other action.
 */
package com.example.offscreenvideorecorder.fragments;

import android.content.DialogInterface;

public final class TrimVideosDeleteVideoCancelListener implements DialogInterface.OnClickListener {
    public static final TrimVideosDeleteVideoCancelListener INSTANCE = new TrimVideosDeleteVideoCancelListener();
    
    TrimVideosDeleteVideoCancelListener() {}
    
    /**
     * The dialog and which arguments are ignored apart from dismissing.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
