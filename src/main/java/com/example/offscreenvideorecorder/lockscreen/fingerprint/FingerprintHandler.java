package com.example.offscreenvideorecorder.lockscreen.fingerprint;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import androidx.core.app.ActivityCompat;

/**
 * Passes FingerprintManager callbacks on to one FingerPrintListener.
 */
public class FingerprintHandler extends FingerprintManager.AuthenticationCallback {

    private Context offsc_context;

    private FingerPrintListener offsc_mfingerPrintListener;

    private CancellationSignal offsc_cancellationSignal;

    public FingerprintHandler(Context context) {
        offsc_context = context;
    }

    public void startAuth(FingerprintManager manager,
                          FingerprintManager.CryptoObject cryptoObject) {

        // Each call cancels the previous session's signal and makes a new one.
        if (offsc_cancellationSignal != null) offsc_cancellationSignal.cancel();
        offsc_cancellationSignal = new CancellationSignal();

        // Without USE_FINGERPRINT this returns quietly, and the listener never hears back.
        if (ActivityCompat.checkSelfPermission(offsc_context, Manifest.permission.USE_FINGERPRINT) !=
                PackageManager.PERMISSION_GRANTED)
            return;

        // With a null handler, the callbacks arrive on the main looper.
        manager.authenticate(cryptoObject, offsc_cancellationSignal, 0, this, null);
    }


    /**
     * Set this before startAuth. Every callback calls the listener with no null check, so a
     * missing listener throws NullPointerException.
     */
    public void setFingerPrintListener(FingerPrintListener fingerprintListener) {
        offsc_mfingerPrintListener = fingerprintListener;
    }


    //Called when an unrecoverable error has been encountered and the operation is complete.
    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        // The session is over; call startAuth again to retry.
        offsc_mfingerPrintListener.onError(errString);
    }

    //Called when a fingerprint is valid but not recognized.
    @Override
    public void onAuthenticationFailed() {
        offsc_mfingerPrintListener.onFailed();
    }

    //Called when a recoverable error has been encountered during authentication.
    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        offsc_mfingerPrintListener.onHelp(helpString);
    }

    //Called when a fingerprint is recognized.
    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // The result and its CryptoObject are not passed on to the listener.
        offsc_mfingerPrintListener.onSuccess();
    }

}
