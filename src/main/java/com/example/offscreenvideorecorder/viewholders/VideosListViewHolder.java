/*
 * Row holder for the video list. It finds the title, duration, size, thumbnail and overflow menu
 * views. Taps and long presses on the whole row go to one CustomOnClickListener as onClick and
 * onLongClick, each with the row's adapter position.
 */
package com.example.offscreenvideorecorder.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.offscreenvideorecorder.R;
import com.example.offscreenvideorecorder.interfaces.CustomOnClickListener;
import com.example.offscreenvideorecorder.models.Video;

import java.util.ArrayList;

public class VideosListViewHolder extends RecyclerView.ViewHolder {

    public TextView tvVideoTitle;
    public TextView tvVideoDuration;
    public TextView tvVideoSize;
    public ImageView ivVideoImage;
    public ImageView more;


    private AppCompatActivity appCompatActivity;
    private ArrayList<Video> videosList;
    private CustomOnClickListener customOnClickListener;


    public VideosListViewHolder(View view, final AppCompatActivity appCompatActivity, final ArrayList<Video> videosList, final CustomOnClickListener customOnClickListener) {
        super(view);
        this.appCompatActivity = appCompatActivity;
        this.videosList = videosList;
        this.customOnClickListener = customOnClickListener;

        tvVideoTitle = view.findViewById(R.id.tv_video_title);
        tvVideoDuration = view.findViewById(R.id.tv_video_duration);
        tvVideoSize = view.findViewById(R.id.tv_video_size);
        ivVideoImage = view.findViewById(R.id.iv_video_image);
        more = view.findViewById(R.id.more_menue);

        // A TextView scrolls a marquee only while selected. If the row layout sets marquee
        // ellipsizing, this lets a long title scroll.
        tvVideoTitle.setSelected(true);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the tap happens, so a row that moved after binding
                // still reports its current index.
                setCustomOnClickListener(view, getAdapterPosition());
            }
        });

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                setCustomOnLongClickListener(view, getAdapterPosition());
                // Returning true consumes the long press, so no plain click fires when the finger
                // lifts.
                return true;
            }
        });
    }

    /**
     * Both wrappers call the same listener given to the constructor, so one implementation handles
     * short and long presses.
     */
    private void setCustomOnClickListener(View view, int position){
        customOnClickListener.onClick(view, position);
    }

    private void setCustomOnLongClickListener(View view, int position) {
        customOnClickListener.onLongClick(view, position);
    }

}
