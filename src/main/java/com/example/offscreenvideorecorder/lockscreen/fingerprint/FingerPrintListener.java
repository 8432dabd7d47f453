/*
 * Receives fingerprint outcomes; only error and help carry message text.
 */
package com.example.offscreenvideorecorder.lockscreen.fingerprint;

public interface FingerPrintListener {
    public void onError(CharSequence msg);

    public void onHelp(CharSequence msg);

    public void onSuccess();

    public void onFailed();
}
