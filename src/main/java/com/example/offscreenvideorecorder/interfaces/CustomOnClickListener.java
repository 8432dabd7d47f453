/*
 * Callback for item taps and long presses, given the view and its position.
 */
package com.example.offscreenvideorecorder.interfaces;

import android.view.View;

public interface CustomOnClickListener {
    
    public void onClick(View v, int position);
    
    void onLongClick(View v, int position);
}
