/*
 * Robolectric tests for EnterPinActivity in its two modes: set mode (`setPin` true) and verify
 * mode (false). Each test starts the activity through `getIntent` and types digits into the PIN
 * field. It then checks the title and attempt texts, the `pin` entry in the shared preference
 * file, whether the activity is finishing, and its result code. Verify-mode tests write the stored
 * PIN before starting the activity. The fingerprint test sets the permission and the shadow
 * fingerprint manager before the start, so the activity finds a sensor with an enrolled finger
 * when it is created.
 */
package com.example.offscreenvideorecorder.lockscreen.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.drawable.AnimatedVectorDrawable
import android.hardware.fingerprint.FingerprintManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.example.offscreenvideorecorder.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowFingerprintManager

@RunWith(RobolectricTestRunner::class)
class EnterPinActivityTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The stored PIN sits under key `pin` in this file. Robolectric gives each test a fresh
     * application, so the file starts empty, which the `contains("pin")` checks rely on.
     */
    private val prefs = context.getSharedPreferences("com.facebook.shimmer", Context.MODE_PRIVATE)

    /**
     * `setup()` runs create, start and resume, so the views exist and their listeners are attached
     * before any digit is typed.
     */
    private fun start(setPin: Boolean) = Robolectric.buildActivity(
        EnterPinActivity::class.java, EnterPinActivity.getIntent(context, setPin)
    ).setup().get()

    /** Types the digits one by one, as the keyboard does. */
    private fun Activity.type(pin: String) =
        pin.forEach { findViewById<EditText>(R.id.pinlockView).append(it.toString()) }

    /**
     * Reads a view's text as a String, so it can be compared with the expected labels.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun setModeStoresAPinTypedTwiceAndRefusesAMismatch() {
        val activity = start(true)
        assertEquals("Set a PIN", activity.text(R.id.title))

        // There is no confirm key: the title changes as soon as the fourth digit arrives, so each
        // four-digit `type` is one complete entry.
        activity.type("1234")
        assertEquals("Enter the PIN again", activity.text(R.id.title))
        activity.type("4321")
        // A mismatch writes nothing and returns to the first step, so the next two entries form a
        // new pair.
        assertEquals("Wrong PIN", activity.text(R.id.attempts))
        assertEquals("Set a PIN", activity.text(R.id.title))
        assertFalse(activity.isFinishing)
        assertFalse(prefs.contains("pin"))

        activity.type("5678")
        activity.type("5678")
        // The second matching entry stores the PIN, then finishes with RESULT_OK (-1).
        assertEquals("5678", prefs.getString("pin", null))
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun backWithoutStoringReturns1AndBackFromVerifyLetsNobodyIn() {
        val setting = start(true)
        setting.type("1234")
        // Pressing back before the pair is confirmed finishes with result code 1. That is neither
        // RESULT_OK (-1) nor RESULT_CANCELED (0).
        setting.onBackPressed()
        assertTrue(setting.isFinishing)
        assertEquals(1, shadowOf(setting).resultCode)
        assertFalse(prefs.contains("pin"))

        // `commit()` writes before it returns, so the activity started next reads this PIN.
        prefs.edit().putString("pin", "1234").commit()
        val verifying = start(false)
        verifying.onBackPressed()
        assertTrue(verifying.isFinishing)
        assertNotEquals(Activity.RESULT_OK, shadowOf(verifying).resultCode)
    }

    @Test
    fun verifyModeAcceptsTheStoredPinAndRefusesAWrongOne() {
        prefs.edit().putString("pin", "2580").commit()
        val activity = start(false)
        assertEquals("Enter PIN", activity.text(R.id.title))

        activity.type("1111")
        // In verify mode the attempts label counts wrong entries: "(1)", then "(2)". "0852" is the
        // stored digits reversed, so the order of the digits is checked and not just the set of
        // digits.
        assertEquals("Wrong PIN (1)", activity.text(R.id.attempts))
        activity.type("0852")
        assertEquals("Wrong PIN (2)", activity.text(R.id.attempts))
        assertFalse(activity.isFinishing)

        activity.type("2580")
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun aRecognisedFingerprintLetsTheUserInAnUnknownOneIsRefused() {
        prefs.edit().putString("pin", "2580").commit()
        shadowOf(context).grantPermissions(Manifest.permission.USE_FINGERPRINT)
        val fingerprints = Shadow.extract<ShadowFingerprintManager>(context.getSystemService(FingerprintManager::class.java))
        fingerprints.setIsHardwareDetected(true)
        fingerprints.setDefaultFingerprints(1)

        val activity = start(false)
        val fingerView = activity.findViewById<ImageView>(R.id.fingerView)
        assertEquals(View.VISIBLE, fingerView.visibility)

        // `idle()` runs whatever the failure callback posted to the main thread before the
        // asserts. A failure shows "Try again" with an animated icon and keeps the activity open.
        fingerprints.authenticationFails()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Try again", activity.text(R.id.fingerText))
        assertTrue(fingerView.drawable is AnimatedVectorDrawable)
        assertFalse(activity.isFinishing)

        fingerprints.authenticationSucceeds()
        shadowOf(Looper.getMainLooper()).idle()
        // A recognised finger ends the activity exactly like the right PIN: finishing, with
        // RESULT_OK.
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}
