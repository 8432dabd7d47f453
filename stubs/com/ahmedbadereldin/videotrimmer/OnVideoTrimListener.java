// Stand-in for com.ahmedbadereldin.videotrimmer (no registry serves it), written from this app's callers.
package com.ahmedbadereldin.videotrimmer;

import android.net.Uri;

/** Told on the trimming thread how Utility.startTrim ended. */
public interface OnVideoTrimListener {
    void getResult(Uri uri);

    void onError(String message);
}
