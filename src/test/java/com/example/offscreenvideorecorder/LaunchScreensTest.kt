/*
 * Robolectric tests of the launch flow: the splash opens the start screen after four seconds, back
 * leads to the exit screen, and exit answers either close or return. They also cover the start
 * button's permission request, the overlay-permission guide, and the privacy-policy link and its
 * up button. Each test builds fresh activities and drives time with ShadowLooper, so delayed
 * launches fire only when the test idles the looper. Started activities are read from a queue:
 * each next call removes the intent it returns.
 */
package com.example.offscreenvideorecorder

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View
import com.example.offscreenvideorecorder.activities.ExitActivity
import com.example.offscreenvideorecorder.activities.MainRecordingActivity
import com.example.offscreenvideorecorder.activities.PermissionGuideActivity
import com.example.offscreenvideorecorder.activities.PrivacyPolicyActivity
import com.example.offscreenvideorecorder.activities.mainSplash
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LaunchScreensTest {
    /**
     * Pops the next started intent from the shadow's queue and returns its class name, or null
     * when nothing is queued, so repeated calls see successive launches.
     */
    private fun next(a: Activity) = shadowOf(a).nextStartedActivity?.component?.className
    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick()

    @Test
    fun splashOpensStartScreenAfterFourSecondsAndBackOpensExit() {
        val splash = Robolectric.buildActivity(mainSplash::class.java).setup().get()
        // At three seconds the delayed launch has not fired; one more second reaches four seconds
        // and it does.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertNull(next(splash))
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(FirstActivity::class.java.name, next(splash))

        splash.onBackPressed()
        assertEquals(ExitActivity::class.java.name, next(splash))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun backWithinFourSecondsCancelsStartScreen() {
        val splash = Robolectric.buildActivity(mainSplash::class.java).setup().get()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        splash.onBackPressed()
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        assertEquals(ExitActivity::class.java.name, next(splash))
        assertNull(next(splash))
    }

    @Test
    fun exitYesClosesAndNoReturnsToStartScreen() {
        // Yes finishes with nothing started, while No opens the start screen and also finishes.
        val yes = Robolectric.buildActivity(ExitActivity::class.java).setup().get()
        click(yes, R.id.yes)
        assertTrue(yes.isFinishing)
        assertNull(next(yes))

        val no = Robolectric.buildActivity(ExitActivity::class.java).setup().get()
        click(no, R.id.no)
        assertEquals(FirstActivity::class.java.name, next(no))
        assertTrue(no.isFinishing)
    }

    @Test
    fun refusedPermissionKeepsUserOnStartScreen() {
        val a = Robolectric.buildActivity(FirstActivity::class.java).setup().get()
        click(a, R.id.btn_start_app)
        val request = shadowOf(a).lastRequestedPermission
        // The request must include camera, audio and notification permissions; it may hold more.
        assertTrue(request.requestedPermissions.toList().containsAll(listOf(Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS)))
        // All granted except the one at index 1, so refusing any single permission is enough to
        // keep the user here.
        val results = IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED }
        results[1] = PackageManager.PERMISSION_DENIED
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results)
        assertEquals(a.getString(R.string.you_have_to_give_all_the_permissions_), ShadowToast.getTextOfLatestToast())
        assertNull(next(a))
        assertFalse(a.isFinishing)
    }

    @Test
    fun grantedPermissionsLeadToOverlayGuideOrMainScreen() {
        // Overlay permission is off, so granting the runtime permissions leads to the guide and
        // not the main screen.
        ShadowSettings.setCanDrawOverlays(false)
        val a = Robolectric.buildActivity(FirstActivity::class.java).setup().get()
        click(a, R.id.btn_start_app)
        val request = shadowOf(a).lastRequestedPermission
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        assertEquals(PermissionGuideActivity::class.java.name, next(a))

        // Permissions already granted: start goes on without asking again.
        shadowOf(a.application).grantPermissions(*request.requestedPermissions)
        ShadowSettings.setCanDrawOverlays(true)
        click(a, R.id.btn_start_app)
        assertEquals(MainRecordingActivity::class.java.name, next(a))
    }

    @Test
    fun privacyLinkOpensPolicyAndUpClosesIt() {
        val a = Robolectric.buildActivity(FirstActivity::class.java).setup().get()
        click(a, R.id.tv_privacy_policy)
        assertEquals(PrivacyPolicyActivity::class.java.name, next(a))

        val policy = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()
        // Up is sent as a home menu item and must finish the policy screen.
        assertEquals("Privacy Policy", policy.title)
        policy.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertTrue(policy.isFinishing)
    }

    @Test
    fun guideOkOpensSettingUntilOverlayGrantedThenMainScreen() {
        ShadowSettings.setCanDrawOverlays(false)
        val a = Robolectric.buildActivity(PermissionGuideActivity::class.java).setup().get()
        click(a, R.id.btn_ok)
        // Read through the shadow directly because this intent carries an action, not a component,
        // which next would turn into a null class name.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(a).nextStartedActivity.action)
        // The guide stays open while the overlay permission is missing, and finishes only once it
        // can go on to the main screen.
        assertFalse(a.isFinishing)

        ShadowSettings.setCanDrawOverlays(true)
        click(a, R.id.btn_ok)
        assertEquals(MainRecordingActivity::class.java.name, next(a))
        assertTrue(a.isFinishing)
    }
}
