/*
 * Button listener that only dismisses the dialog it is attached to and does nothing else.
 */
package com.example.offscreenvideorecorder.fragments;

import android.content.DialogInterface;

public final class GalleryFragmentDeleteVideoCancelListener implements DialogInterface.OnClickListener {
    /**
     * One shared instance is enough because the listener keeps no state.
     */
    public static final GalleryFragmentDeleteVideoCancelListener INSTANCE = new GalleryFragmentDeleteVideoCancelListener();
    
    GalleryFragmentDeleteVideoCancelListener() {}
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
