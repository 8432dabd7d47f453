/*
 * On each click, toggles the red floating action menu with animation, first showing a short toast
 * of its button label when it is open.
 */
package com.example.offscreenvideorecorder.fragments

import android.view.View
import android.widget.Toast
import com.example.offscreenvideorecorder.R
import com.github.clans.fab.FloatingActionMenu

internal class MenusFragmentRedMenuClickListener(private val menusFragment: MenusFragment) :
    View.OnClickListener {
    private val menuRed: FloatingActionMenu? get() = menusFragment.findViewById(R.id.menu_red)
    override fun onClick(view: View) {
        // Checked before toggling, so the toast appears only on the click that closes the menu.
        if (menuRed!!.isOpened) {
            Toast.makeText(menusFragment, menuRed!!.menuButtonLabelText, Toast.LENGTH_SHORT)
                .show()
        }
        menuRed!!.toggle(true)
    }
}
