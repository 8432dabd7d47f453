/*
 * Handles taps and long presses on gallery items. It shares selection state with the fragment: the
 * selectedVideos counter, each video's isSelected flag and videosToDeleteList must change
 * together. A long press always toggles selection. Once anything is selected, plain taps also
 * toggle instead of playing. With nothing selected, a tap opens the video in a viewer. If that
 * launch throws, it retries with a FileProvider content uri built from the storage settings.
 */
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
    override fun onClick(view: View, position: Int) {
        // Selection mode lasts while the counter is above zero; e.g. with 2 selected, tapping a
        // selected item drops the counter to 1 and unselects it.
        if (fragment.selectedVideos > 0) {
            if ((fragment.videosList.get(position))!!.isSelected) {
                fragment.selectedVideos--
                view.setBackgroundColor(fragment.resources.getColor(R.color.black_transparent_20))
                fragment.videosList.get(position)!!.isSelected = false
                fragment.videosToDeleteList.remove(
                    fragment.videosList.get(
                        position
                    )
                )
            } else {
                fragment.selectedVideos++
                view.setBackgroundColor(fragment.resources.getColor(R.color.colorAccent))
                fragment.videosList.get(position)!!.isSelected = true
                fragment.videosToDeleteList.add(
                    fragment.videosList.get(position)
                )
            }

            // The menu choice reads only the counter, so the counter must equal the number of
            // videos with isSelected set.
            if (fragment.selectedVideos == 0) {
                fragment.showNothingSelectedModeMenuItems()
            } else {
                fragment.showSelectedModeMenuItems()
            }
        } else {
            // An empty videoUrl leaves nothing to open, so the tap is ignored.
            if (!TextUtils.isEmpty(fragment.videosList.get(position)!!.videoUrl)) {
                playVideo(position)
            }
        }
    }

    private fun playVideo(position: Int) {
        try {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(fragment.videosList.get(position)!!.videoUrl)
            )
            // Sets the same uri again, now paired with the video/mp4 type that viewers match on.
            intent.setDataAndType(
                Uri.parse(fragment.videosList.get(position)!!.videoUrl),
                "video/mp4"
            )
            fragment.startActivity(intent)
        } catch (e: Exception) {
            // Any exception from the first launch lands here. The file is rebuilt from the
            // configured storage path and folder plus the text after the last slash of videoUrl;
            // e.g. "/a/b/clip.mp4" gives "clip.mp4".
            val videoPath = File(
                fragment.settingsModel!!.storagePath,
                fragment.settingsModel!!.storageFolderName
            )
            val videoFile = File(
                videoPath, fragment.videosList.get(
                    position
                )!!.videoUrl
                    .substring(
                        fragment.videosList.get(position)!!.videoUrl
                            .lastIndexOf("/") + 1
                    )
            )
            // getUriForFile throws if no provider with this authority covers the file.
            val contentUri = FileProvider.getUriForFile(
                fragment.activity!!, fragment.activity!!.packageName + ".fileprovider", videoFile
            )
            // The stream and text/html type are set first. Then the action and type are
            // overwritten with ACTION_VIEW and video/mp4, and the flags grant the receiving app
            // read and write access to the uri.
            val shareIntent = ShareCompat.IntentBuilder.from(fragment.activity!!)
                .setStream(contentUri).setType("text/html").intent
                .setAction(Intent.ACTION_VIEW)
                .setDataAndType(contentUri, "video/mp4")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            fragment.startActivity(shareIntent)
        }

    }

    /**
     * Toggles whether or not selection mode is active, so a long press is what starts selection
     * mode.
     */
    override fun onLongClick(view: View, position: Int) {
        if (!(fragment.videosList.get(position))!!.isSelected) {
            fragment.selectedVideos++
            view.setBackgroundColor(fragment.resources.getColor(R.color.colorAccent))
            fragment.videosList.get(position)!!.isSelected = true
            fragment.videosToDeleteList.add(
                fragment.videosList.get(position)
            )
        } else {
            fragment.selectedVideos--
            view.setBackgroundColor(fragment.resources.getColor(R.color.black_transparent_20))
            fragment.videosList.get(position)!!.isSelected = false
            fragment.videosToDeleteList.remove(
                fragment.videosList.get(
                    position
                )
            )
        }

        if (fragment.selectedVideos == 0) {
            fragment.showNothingSelectedModeMenuItems()
        } else {
            fragment.showSelectedModeMenuItems()
        }

        // Recorded whether this press selected or unselected the item.
        fragment.currentSelectedVideoPosition = position
    }

}
