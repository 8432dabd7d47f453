/*
 * Activity that shows a floating action menu with three buttons. onCreate binds the views,
 * disables the first button, hides the menu button and queues each listed menu for a delayed
 * runnable. All three buttons share one click listener, and the menu button gets its own.
 */
package com.example.offscreenvideorecorder.fragments

import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import com.example.offscreenvideorecorder.R
import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu

class MenusFragment : AppCompatActivity() {
    private var offsc_menuRed: FloatingActionMenu? = null

    private var offsc_fab1: FloatingActionButton? = null
    private var offsc_fab2: FloatingActionButton? = null
    private var offsc_fab3: FloatingActionButton? = null

    private val offsc_clickListener = MenusFragmentClickListener(this)

    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * UI thread.
     */
    private val offsc_mUiHandler = Handler()
    private val offsc_menus = ArrayList<FloatingActionMenu>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_menu)

        offsc_menuRed = findViewById(R.id.menu_red)

        offsc_fab1 = findViewById(R.id.fab1)
        offsc_fab2 = findViewById(R.id.fab2)
        offsc_fab3 = findViewById(R.id.fab3)

        offsc_fab1!!.isEnabled = false

        offsc_menuRed!!.setClosedOnTouchOutside(true)

        // The false argument hides the button at once, without animation.
        offsc_menuRed!!.hideMenuButton(false)

        // Only menus in this list get a delayed runnable from animateTheFloatingButtons.
        offsc_menus.add(offsc_menuRed!!)

        offsc_fab1!!.setOnClickListener(offsc_clickListener)
        offsc_fab2!!.setOnClickListener(offsc_clickListener)
        offsc_fab3!!.setOnClickListener(offsc_clickListener)
        animateTheFloatingButtons()

        offsc_menuRed!!.setOnMenuButtonClickListener(MenusFragmentRedMenuClickListener(this))
    }

    private fun animateTheFloatingButtons() {
        // Delays start at 400 ms and grow by 256 ms per menu; two menus would run at 400 and 656
        // ms, and the single menu here runs at 400.
        var delay = 400
        for (menu in offsc_menus) {
            offsc_mUiHandler.postDelayed(MenusFragmentanimateTheFloatingButtons(menu),
                delay.toLong()
            )
            delay += 256
        }
    }
}
