/*
 * Row holder for a list of video name formats. It finds the row's radio button and sends a tap
 * anywhere on the row to the shared CustomOnClickListener with the row's current adapter position.
 */
package com.example.offscreenvideorecorder.viewholders;

import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.example.offscreenvideorecorder.R;
import com.example.offscreenvideorecorder.interfaces.CustomOnClickListener;

public class VideoNameFormatsListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    public RadioButton rbVideoNameFormat;
    private CustomOnClickListener customOnClickListener;

    public VideoNameFormatsListViewHolder(View view, CustomOnClickListener customOnClickListener){
        super(view);
        this.customOnClickListener = customOnClickListener;
        rbVideoNameFormat = view.findViewById(R.id.rb_video_name_format);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view){
        // getAdapterPosition gives the position at tap time, not at bind time. It is
        // RecyclerView.NO_POSITION (-1) while the row has no place in the adapter.
        customOnClickListener.onClick(view,getAdapterPosition());
    }
}
