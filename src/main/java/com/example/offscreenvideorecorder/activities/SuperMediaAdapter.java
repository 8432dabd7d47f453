/*
 * Lists media files in a RecyclerView, where each Model's text is a file path and each row shows
 * the file's name, size, duration and an image chosen by the `which` mode. Each row's popup menu
 * can open the file in another app through a FileProvider URI, delete it, or start
 * VideoTrimmerActivity with its path. Deleting removes the file from disk, removes it from the
 * list and has the media scanner rescan the path. Plain clicks and long clicks on a row go to the
 * CustomOnClickListener with the row's current adapter position. The list passed to the
 * constructor is kept by reference, so deletions change the caller's list too. Static helpers read
 * durations from MediaStore or the file's metadata and format them.
 */
package com.example.offscreenvideorecorder.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.offscreenvideorecorder.R;
import com.example.offscreenvideorecorder.interfaces.CustomOnClickListener;
import com.example.offscreenvideorecorder.utils.Model;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.commons.io.FilenameUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SuperMediaAdapter extends RecyclerView.Adapter<SuperMediaAdapter.ViewHolder> {

    /**
     * Backing list, held by reference: getItemCount reads its size and a menu delete removes
     * entries from it in place.
     */
    private List<Model> mData;
    private LayoutInflater mInflater;
    private CustomOnClickListener customOnClickListener;
    public static boolean selected;
    Context ctx;
    /**
     * Changed only through incrementSelectedVideos and decrementSelectedVideos, which both return
     * the value before the change.
     */
    public int selectedVideos = 0;
    private ArrayList<Model> videosToDeleteList = new ArrayList<>();
    /**
     * Picks the row image: 1, 2, 5 and 6 load the file itself through Glide, 3 shows a fixed
     * writing drawable, and any other value shows a music icon.
     */
    int which;

    // data is passed into the constructor
    public SuperMediaAdapter(Context context, List<Model> data, int which, CustomOnClickListener customOnClickListener) {
        this.mInflater = LayoutInflater.from(context);
        this.customOnClickListener = customOnClickListener;
        this.mData = data;
        this.ctx = context;
        this.which = which;

    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.trim_videos_list_item, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the view and textview in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        String path = mData.get(position).getText();
        final File file = new File(path);
        // When the path does not exist only the name is shown; size, duration and image are cleared
        // so a recycled holder keeps nothing of the file it showed before.
        if (file.exists()) {
            holder.fileName.setText(file.getName());
            holder.fileSize.setText("Size: " + Formatter.formatFileSize(ctx, file.length()));
            // getDuration returns an empty string for files it cannot read, so such rows show a
            // blank duration instead of failing.
            holder.duration.setText(getDuration(new File(path)));
            if (which == 1 || which == 2 || which == 5 || which == 6) {
                // Glide decodes the file and rounds the corners with a radius of 14 pixels before
                // setting the image.
                Glide.with(ctx)
                        .load(file)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(14)))
                        .into(holder.imageView);


            } else if (which == 3) {
                holder.imageView.setImageDrawable(ctx.getResources().getDrawable(R.drawable.writing));

            } else {
                holder.imageView.setImageDrawable(ctx.getResources().getDrawable(R.drawable.music_file));
            }
        } else {
            holder.fileName.setText(file.getName());
            holder.fileSize.setText("");
            holder.duration.setText("");
            holder.imageView.setImageDrawable(null);
        }

        // The menu actions use the `position` and `file` values captured when this row was bound.
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(ctx, v);
                popupMenu.getMenuInflater().inflate(R.menu.poupup_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == (R.id.view)) {
                            FilenameUtils.getExtension(file.getName());

                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);

                            // The authority is the package name plus ".fileprovider" and must
                            // match a FileProvider declared by the app, or getUriForFile throws.
                            Uri url = FileProvider.getUriForFile(ctx,
                                    ctx.getApplicationContext().getPackageName() + ".fileprovider",
                                    file);

                            // The read grant lets the receiving app open the content URI without
                            // holding storage permission of its own.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            intent.setData(url);
                            // startActivity throws when no installed app handles ACTION_VIEW for
                            // this URI; the catch turns that into a toast.
                            try {
                                ctx.startActivity(intent);

                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(ctx, "No app found to handle it", Toast.LENGTH_SHORT).show();
                            }

                        } else if (item.getItemId() == (R.id.delete)) {


                            new File(mData.get(position).getText());

                            // The list and the row are updated only when the file was actually
                            // removed from disk; a failed delete changes nothing and shows no
                            // message.
                            if (file.delete()) {
                                deleteAndScanFile(file.getAbsolutePath());
                                // Removing by index and then calling notifyItemRemoved takes only
                                // this row out of the list.
                                mData.remove(position);
                                notifyItemRemoved(position);
                                Toast.makeText(ctx, "File Deleted", Toast.LENGTH_SHORT).show();
                            }
                        } else if (item.getItemId() == (R.id.trim)) {
                            Intent intent = new Intent(ctx, VideoTrimmerActivity.class);
                            // The trimmer gets the path under EXTRA_PATH.
                            intent.putExtra(VideoTrimmerActivity.EXTRA_PATH, mData.get(position).getText());

                            ctx.startActivity(intent);

                        }
                        // Returning true marks every menu click as handled.
                        return true;
                    }
                });
                popupMenu.show();
            }
        });

        holder.topLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The holder's position is read at click time, not at bind time, so the listener
                // sees the row's current index even after earlier rows were removed.
                setCustomOnLongClickListener(view, holder.getPosition());
                return true;
            }
        });

        holder.topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCustomOnClickListener(view, holder.getPosition());
            }
        });
    }

    private void setCustomOnLongClickListener(View view, int position) {

        customOnClickListener.onLongClick(view, position);
    }

    private void setCustomOnClickListener(View view, int position) {
        customOnClickListener.onClick(view, position);
    }

    // returns the count before decrementing it
    public int decrementSelectedVideos() {
        return selectedVideos--;
    }

    // returns the count before incrementing it
    public int incrementSelectedVideos() {
        return selectedVideos++;
    }

    /**
     * Refreshes the whole list view and asks the media scanner to scan the deleted path, so the
     * system's media index is updated for it.
     */
    private void deleteAndScanFile(String filePath) {
        mData.remove(filePath);
        notifyDataSetChanged();
        try {

            // The scan runs asynchronously, and its completion callback is empty, so nothing here
            // waits for the result.
            MediaScannerConnection.scanFile(ctx, new String[]{filePath}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });

        } catch (Exception e) {
            // Showing the toast is wrapped separately, so that a failure to show it only prints a
            // stack trace.
            try {
                Toast.makeText(ctx, e.getMessage(), Toast.LENGTH_SHORT).show();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView fileName, fileSize, duration;
        LinearLayout topLayout;
        ImageView more;

        ViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imageView);
            fileName = itemView.findViewById(R.id.fileName);
            fileSize = itemView.findViewById(R.id.fileSize);
            duration = itemView.findViewById(R.id.tv_video_duration);
            topLayout = itemView.findViewById(R.id.topLayout);
            more = itemView.findViewById(R.id.more_menue);
            // Marking the name view as selected is what lets a marquee-ellipsized TextView scroll
            // long file names.
            fileName.setSelected(true);

        }
    }

    /**
     * Formats as HH:MM:SS and drops a leading "00:" when there are no hours, e.g. 125000 ms gives
     * "00:02:05" and then "02:05", while 3725000 ms stays "01:02:05".
     */
    private String millisecondsToDurationFormatConverter(Long duration){
        String videoDurationString = String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(duration),
                TimeUnit.MILLISECONDS.toMinutes(duration) %
                        TimeUnit.HOURS.toMinutes(1),
                TimeUnit.MILLISECONDS.toSeconds(duration) %
                        TimeUnit.MINUTES.toSeconds(1));
        if(videoDurationString.startsWith("00")){
            videoDurationString = videoDurationString.substring(3);
        }
        return videoDurationString;
    }
    /**
     * Reads the DURATION column of the first row for the URI, in milliseconds; a null or empty
     * cursor gives 0, and the cursor is closed on both paths.
     */
    public static long checkVideoDurationValidation(Context context, Uri videoURI) {
        // Get the video duration
        Log.d("CommonHandler", "Uri: " + videoURI);
        String[] projection = {MediaStore.Video.Media.DURATION};
        Cursor cursor = MediaStore.Video.query(context.getContentResolver(), videoURI, projection);
        if (cursor != null && cursor.moveToFirst()) {
            long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
            cursor.close();
            return duration;
        }
        if (cursor != null) cursor.close();
        return 0;
    }
    private void openTrimmingActivity(){

             
    }

    /**
     * Reads the duration metadata in milliseconds; an unreadable file, or a missing value
     * (parseLong on null throws NumberFormatException), ends in the catch and gives "".
     */
    private static String getDuration(File file) {

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());

            return formatMilliseconds(Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
        } catch (RuntimeException e) {
            // A file that is no media, or holds no duration, shows none.
            return "";
        } finally {
            try {
                // release is declared to throw IOException, hence the inner try; it runs in
                // finally, so the retriever is freed on every path.
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Produces H:M:SS, with the hour part only when it is nonzero and only the seconds padded:
     * 3725000 ms gives hours 1, minutes 2 and seconds 5, so "1:2:05", while 65000 ms gives "1:05".
     */
    public static String formatMilliseconds(long milliseconds) {
        String finalTimerString = "";
        String secondsString = "";

        // Convert total duration into time
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        // The remainder after whole hours is below one hour, so it fits in an int before being
        // divided into minutes.
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int sec = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        // Add hours if there
        if (hours > 0) {
            finalTimerString = hours + ":";
        }

        // Prepending 0 to seconds if it is one digit
        if (sec < 10) {
            secondsString = "0" + sec;
        } else {
            secondsString = "" + sec;
        }

        finalTimerString = finalTimerString + minutes + ":" + secondsString;

        // return timer string
        return finalTimerString;
    }
}
