/*
 * Shows an animated vector drawable in an image view and starts it playing.
 */
package com.example.offscreenvideorecorder.lockscreen.util;

import android.graphics.drawable.AnimatedVectorDrawable;

import androidx.appcompat.widget.AppCompatImageView;

public class Animate {

    public static void animate(AppCompatImageView imageView, AnimatedVectorDrawable animatedVectorDrawable) {

        imageView.setImageDrawable(animatedVectorDrawable);
        // Started only after being set on the view.
        animatedVectorDrawable.start();
    }
}
