/*
 * Runs a four-digit PIN screen in one of two modes, chosen by the setPin flag that getIntent puts
 * in the intent. Every edit of the PIN field reaches afterTextChanged, and once the field holds
 * four characters onPinEntered clears it. In set mode it then advances the two-entry steps; in
 * verify mode it compares the entry with the PIN kept in private shared preferences. In verify
 * mode, if fingerprint hardware, enrolled prints and permission are all present, a
 * FingerprintHandler reports through the FingerPrintListener callbacks, and onSuccess ends with
 * RESULT_OK just as a correct PIN does.
 */
package com.example.offscreenvideorecorder.lockscreen.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.AnimatedVectorDrawable
import android.hardware.fingerprint.FingerprintManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.example.offscreenvideorecorder.R
import com.example.offscreenvideorecorder.lockscreen.fingerprint.FingerPrintListener
import com.example.offscreenvideorecorder.lockscreen.fingerprint.FingerprintHandler
import com.example.offscreenvideorecorder.lockscreen.util.Animate

/**
 * Set mode asks for a 4-digit PIN twice and stores it; verify mode lets the user in with the stored
 * PIN or a recognised fingerprint. Leaving set mode without storing returns result code 1.
 */
class EnterPinActivity : AppCompatActivity(), FingerPrintListener, TextWatcher {

    private lateinit var offsc_tvTitle: TextView
    private lateinit var offsc_tvAttempts: TextView
    private lateinit var offsc_etPin: EditText
    private lateinit var offsc_fingerView: AppCompatImageView
    private lateinit var offsc_tvFingerText: TextView
    /**
     * Read once from the intent in onCreate and not changed afterwards.
     */
    private var offsc_isSetPin = false
    /**
     * Empty while set mode waits for the first entry; otherwise it holds that entry until the
     * second one is compared.
     */
    private var offsc_firstPin = ""
    /**
     * Counts wrong PINs in verify mode; here it is only displayed and never limits further tries.
     */
    private var offsc_attempts = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enterpin)

        offsc_tvTitle = findViewById(R.id.title)
        offsc_tvAttempts = findViewById(R.id.attempts)
        offsc_etPin = findViewById(R.id.pinlockView)
        offsc_fingerView = findViewById(R.id.fingerView)
        offsc_tvFingerText = findViewById(R.id.fingerText)
        offsc_etPin.addTextChangedListener(this)

        offsc_isSetPin = intent.getBooleanExtra(EXTRA_SET_PIN, false)
        if (offsc_isSetPin) {
            offsc_tvTitle.setText(R.string.pinlock_settitle)
            // Any way out before both entries agree tells the caller no PIN was stored.
            setResult(1)
        } else {
            offsc_tvTitle.setText(R.string.pinlock_title)
            checkForFingerPrint()
        }
    }

    private fun checkForFingerPrint() {
        // Cast to a nullable type so the null check below handles devices that return no
        // fingerprint service.
        val fingerprintManager = getSystemService(Context.FINGERPRINT_SERVICE) as FingerprintManager?
        if (fingerprintManager != null && fingerprintManager.isHardwareDetected
            && fingerprintManager.hasEnrolledFingerprints()
            && ContextCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED
        ) {
            offsc_fingerView.visibility = View.VISIBLE
            offsc_tvFingerText.visibility = View.VISIBLE
            val fingerprintHandler = FingerprintHandler(this)
            fingerprintHandler.setFingerPrintListener(this)
            // Passes no crypto object, so a match only closes the screen and unlocks no key.
            fingerprintHandler.startAuth(fingerprintManager, null)
        }
    }

    private fun onPinEntered(pin: String) {
        // Clearing fires afterTextChanged again with length 0, which is ignored, so the next four
        // digits start a fresh entry.
        offsc_etPin.text.clear()
        if (offsc_isSetPin) {
            when {
                offsc_firstPin.isEmpty() -> {
                    offsc_firstPin = pin
                    offsc_tvAttempts.text = ""
                    offsc_tvTitle.setText(R.string.pinlock_secondPin)
                }
                // The second entry equals the first: the PIN is stored, and RESULT_OK replaces the
                // result code 1 set in onCreate.
                offsc_firstPin == pin -> {
                    getSharedPreferences("com.facebook.shimmer", Context.MODE_PRIVATE).edit()
                        .putString("pin", pin).apply()
                    setResult(RESULT_OK)
                    finish()
                }
                else -> {
                    // On a mismatch both entries must be typed again, since the first is
                    // discarded.
                    offsc_firstPin = ""
                    offsc_tvAttempts.setText(R.string.pinlock_wrongpin)
                    offsc_tvTitle.setText(R.string.pinlock_settitle)
                }
            }
        } else if (pin == getSharedPreferences("com.facebook.shimmer", Context.MODE_PRIVATE).getString("pin", "")) {
            setResult(RESULT_OK)
            finish()
        } else {
            // After the second wrong PIN, for example, the label reads the wrong-PIN text followed
            // by "(2)".
            offsc_attempts++
            offsc_tvAttempts.text = getString(R.string.pinlock_wrongpin) + " ($offsc_attempts)"
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        // Acts only at exactly PIN_LENGTH characters, so a PIN is handled once per four
        // keystrokes.
        if (s.length == PIN_LENGTH) onPinEntered(s.toString())
    }

    override fun onSuccess() {
        // The tick animation starts, but the activity finishes right away with RESULT_OK.
        Animate.animate(offsc_fingerView, getDrawable(R.drawable.fingerprint_to_tick) as AnimatedVectorDrawable)
        setResult(RESULT_OK)
        finish()
    }

    override fun onFailed() {
        Animate.animate(offsc_fingerView, getDrawable(R.drawable.fingerprint_to_cross) as AnimatedVectorDrawable)
        offsc_tvFingerText.setText(R.string.pinlock_tryagain)
    }

    override fun onError(msg: CharSequence) {
        Animate.animate(offsc_fingerView, getDrawable(R.drawable.fingerprint_to_cross) as AnimatedVectorDrawable)
        // Shows the message text passed in with the error, after the cross animation.
        offsc_tvFingerText.text = msg
    }

    override fun onHelp(msg: CharSequence) {
        offsc_tvFingerText.text = msg
    }

    companion object {
        private const val EXTRA_SET_PIN = "set_pin"
        private const val PIN_LENGTH = 4

        @JvmStatic
        fun getIntent(context: Context, setPin: Boolean): Intent {
            // Builds the intent that picks the mode: true for setting a PIN, false for verifying
            // one.
            return Intent(context, EnterPinActivity::class.java).putExtra(EXTRA_SET_PIN, setPin)
        }
    }
}
