package com.example.offscreenvideorecorder.fragments

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import com.example.offscreenvideorecorder.R
import com.example.offscreenvideorecorder.interfaces.CustomOnClickListener
import java.io.File

class GalleryFragmentVideoClickListener(val fragment: GalleryFragment) : CustomOnClickListener{
    override fun onClick(view: View, offsc_currentSelectedVideoPosition: Int) {
        // A positive count means selection mode, where a tap toggles the item instead of playing
        // it.
        if (fragment.offsc_selectedVideos > 0) {
            if ((fragment.offsc_videosList.get(offsc_currentSelectedVideoPosition))!!.isSelected) {
                fragment.offsc_selectedVideos--
                view.setBackgroundColor(fragment.resources.getColor(R.color.black_transparent_20))
                fragment.offsc_videosList.get(offsc_currentSelectedVideoPosition)!!.isSelected = false
                fragment.offsc_videosToDeleteList.remove(
                    fragment.offsc_videosList.get(
                        offsc_currentSelectedVideoPosition
                    )
                )
            } else {
                fragment.offsc_selectedVideos++
                view.setBackgroundColor(fragment.resources.getColor(R.color.colorAccent))
                fragment.offsc_videosList.get(offsc_currentSelectedVideoPosition)!!.isSelected = true
                fragment.offsc_videosToDeleteList.add(
                    fragment.offsc_videosList.get(offsc_currentSelectedVideoPosition)
                )
            }

            // The menu follows the count, and zero brings back the nothing-selected items.
            if (fragment.offsc_selectedVideos == 0) {
                fragment.showNothingSelectedMoodMenuItems()
            } else {
                fragment.showSelectedMoodMenuItems()
            }
        } else {
            // Outside selection mode a tap plays the video, unless its url is null or empty.
            if (!TextUtils.isEmpty(fragment.offsc_videosList.get(offsc_currentSelectedVideoPosition)!!.videoUrl)) {
                playVideo(offsc_currentSelectedVideoPosition)
            }
        }
    }

    private fun playVideo(offsc_currentSelectedVideoPosition: Int) {
        try {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(fragment.offsc_videosList.get(offsc_currentSelectedVideoPosition)!!.videoUrl)
            )
            // setDataAndType replaces the data set by the constructor and fixes the MIME type to
            // video/mp4.
            intent.setDataAndType(
                Uri.parse(fragment.offsc_videosList.get(offsc_currentSelectedVideoPosition)!!.videoUrl),
                "video/mp4"
            )
            fragment.startActivity(intent)
        } catch (e: Exception) {
            // If starting the raw-url intent throws, the file is rebuilt under
            // storagePath/storageFolderName and opened through a content uri.
            val videoPath = File(
                fragment.offsc_settingsModel!!.storagePath,
                fragment.offsc_settingsModel!!.storageFolderName
            )
            // Only the text after the last '/' is kept, so "/a/b/clip.mp4" becomes "clip.mp4".
            val fileTodelete = File(
                videoPath, fragment.offsc_videosList.get(
                    offsc_currentSelectedVideoPosition
                )!!.videoUrl
                    .substring(
                        fragment.offsc_videosList.get(offsc_currentSelectedVideoPosition)!!.videoUrl
                            .lastIndexOf("/") + 1
                    )
            )
            // The authority is the package name plus ".fileprovider"; FileProvider rejects it
            // unless it matches a declared provider.
            val contentUri = FileProvider.getUriForFile(
                fragment.activity!!, fragment.activity!!.packageName + ".fileprovider", fileTodelete
            )
            val shareIntent = ShareCompat.IntentBuilder.from(fragment.activity!!)
                .setStream(contentUri).setType("text/html").intent
                .setAction(Intent.ACTION_VIEW)
                .setDataAndType(contentUri, "video/mp4")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            fragment.startActivity(shareIntent)
        }

    }

    /**
     * A long press toggles selection in either mode, so it is how selection starts from a count of
     * zero.
     */
    override fun onLongClick(view: View, offsc_currentSelectedVideoPosition: Int) {
        if (!(fragment.offsc_videosList.get(offsc_currentSelectedVideoPosition))!!.isSelected) {
            fragment.offsc_selectedVideos++
            view.setBackgroundColor(fragment.resources.getColor(R.color.colorAccent))
            fragment.offsc_videosList.get(offsc_currentSelectedVideoPosition)!!.isSelected = true
            fragment.offsc_videosToDeleteList.add(
                fragment.offsc_videosList.get(offsc_currentSelectedVideoPosition)
            )
        } else {
            fragment.offsc_selectedVideos--
            view.setBackgroundColor(fragment.resources.getColor(R.color.black_transparent_20))
            fragment.offsc_videosList.get(offsc_currentSelectedVideoPosition)!!.isSelected = false
            fragment.offsc_videosToDeleteList.remove(
                fragment.offsc_videosList.get(
                    offsc_currentSelectedVideoPosition
                )
            )
        }

        if (fragment.offsc_selectedVideos == 0) {
            fragment.showNothingSelectedMoodMenuItems()
        } else {
            fragment.showSelectedMoodMenuItems()
        }

        // Only a long press records the current position on the fragment.
        fragment.offsc_currentSelectedVideoPosition = offsc_currentSelectedVideoPosition
    }

}
