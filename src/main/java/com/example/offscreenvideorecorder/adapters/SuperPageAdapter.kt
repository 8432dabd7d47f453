package com.example.offscreenvideorecorder.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.example.offscreenvideorecorder.fragments.Recodedvideos
import com.example.offscreenvideorecorder.fragments.Trimvideos

class SuperPageAdapter(manager: FragmentManager) :
    FragmentPagerAdapter(manager) {
    // Returns total number of pages.
    override fun getCount(): Int {
        // Must match the positions handled in getItem and getPageTitle. The pager only asks for
        // positions 0 and 1.
        return 2
    }

    // Returns the fragment to display for that page
    override fun getItem(position: Int): Fragment {
        // Any position outside 0..1 falls back to Recodedvideos rather than failing.
        return when (position) {
            0 -> Recodedvideos()
            1 -> Trimvideos()
            else -> Recodedvideos()
        }
    }

    // Returns the page title for the top indicator
    override fun getPageTitle(position: Int): CharSequence? {
        if (position == 0) return "All VIDEOS"
        return if (position == 1) "Trim VIDEOS" else null
    }

}
