/*
 * Dialog button callback whose sole action is closing the dialog that fired it.
 */
package com.example.offscreenvideorecorder.fragments;

import android.content.DialogInterface;

public final class RecodedVideosDeleteVideoCancelListener implements DialogInterface.OnClickListener {
    public static final RecodedVideosDeleteVideoCancelListener INSTANCE = new RecodedVideosDeleteVideoCancelListener();
    
    /**
     * Package-private constructor, so outside code uses INSTANCE instead of creating copies.
     */
    RecodedVideosDeleteVideoCancelListener() {}
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
