/*
 * Starts whatever activity the launch intent from the manifest names, waits the four-second splash
 * delay, then builds the activity the splash started and checks that it is the start screen. It
 * prints the reached class name as it goes.
 */
package com.example.offscreenvideorecorder

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Starts the app as the launcher does, on Robolectric as the device, and prints the screen it reaches. */
@RunWith(RobolectricTestRunner::class)
class Launcher {
    @Test
    fun launcherReachesTheStartScreen() {
        val context = RuntimeEnvironment.getApplication()
        // Fails with a null-pointer error if the package declares no launcher activity.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val splash = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        val next = shadowOf(splash).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        println("Reached: ${screen.javaClass.name}")
        assertEquals(FirstActivity::class.java, screen.javaClass)
    }
}
