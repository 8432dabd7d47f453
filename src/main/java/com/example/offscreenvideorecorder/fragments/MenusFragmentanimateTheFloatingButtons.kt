/*
 * Runnable that shows the given floating action menu's button, animated, each time it runs.
 */
package com.example.offscreenvideorecorder.fragments

import com.github.clans.fab.FloatingActionMenu

class MenusFragmentanimateTheFloatingButtons internal constructor(private val floatingActionMenu: FloatingActionMenu?) :
    Runnable {
    override fun run() {
        floatingActionMenu!!.showMenuButton(true)
    }
}
