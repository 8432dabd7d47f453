/*
 * Handles clicks on two floating action buttons by switching fab2's visibility: clicking fab2
 * hides it, and ids other than fab2 and fab3 are ignored.
 */
package com.example.offscreenvideorecorder.fragments

import android.view.View
import com.example.offscreenvideorecorder.R
import com.github.clans.fab.FloatingActionButton

internal class MenusFragmentClickListener(private val menusFragment: MenusFragment) :
    View.OnClickListener {
    /**
     * Looked up from menusFragment on every access instead of being cached, so it reflects the
     * current view hierarchy.
     */
    private val fab2: FloatingActionButton? get() = menusFragment.findViewById(R.id.fab2)
    private var fab3: FloatingActionButton? = null
    override fun onClick(view: View) {
        when (view.id) {
            R.id.fab2 -> fab2!!.visibility = View.INVISIBLE
            // fab3 brings fab2 back into view
            R.id.fab3 -> fab2!!.visibility = View.VISIBLE
        }
    }
}
