/*
 * Builds MenusFragment as an activity and checks its red menu. The menu button starts hidden and
 * appears after 400 ms; fab2 hides itself when clicked and fab3 shows it again. Opening the menu
 * shows no toast, and only closing it shows the "Menu" toast.
 */
package com.example.offscreenvideorecorder

import android.view.View
import com.example.offscreenvideorecorder.fragments.MenusFragment
import com.github.clans.fab.FloatingActionMenu
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MenusFragmentTest {
    @Test
    fun redMenuAppearsAndItsButtonsAct() {
        val a = Robolectric.buildActivity(MenusFragment::class.java).setup().get()
        val menu = a.findViewById<FloatingActionMenu>(R.id.menu_red)
        val fab2 = a.findViewById<View>(R.id.fab2)
        assertTrue(menu.isMenuButtonHidden)
        // The menu button appears on a delay, so 400 ms are idled before it is checked again.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
        assertFalse(menu.isMenuButtonHidden)

        fab2.performClick()
        assertEquals(View.INVISIBLE, fab2.visibility)
        a.findViewById<View>(R.id.fab3).performClick()
        assertEquals(View.VISIBLE, fab2.visibility)

        menuButton(menu).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(menu.isOpened)
        // Opening shows no toast; only the close that follows shows "Menu".
        assertNull(ShadowToast.getTextOfLatestToast())
        menuButton(menu).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertFalse(menu.isOpened)
        assertEquals("Menu", ShadowToast.getTextOfLatestToast())
    }
}
