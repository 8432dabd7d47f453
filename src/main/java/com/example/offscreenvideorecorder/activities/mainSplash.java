/*
 * Shows a splash screen that starts GetSmartAdmob with five ad unit id strings from resources and
 * an empty callback, then opens FirstActivity after 4000 ms. Pressing back cancels the pending
 * start and opens ExitActivity instead.
 */
package com.example.offscreenvideorecorder.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.example.offscreenvideorecorder.FirstActivity;
import com.example.offscreenvideorecorder.R;

import demo.ads.GetSmartAdmob;

public class mainSplash extends AppCompatActivity {
    /**
     * Kept in a field so that onBackPressed can cancel the delayed start posted in onCreate.
     */
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_main);

        String[] adIds = {getString(R.string.bnr_admob), getString(R.string.native_admob), getString(R.string.int_admob), getString(R.string.app_open_admob), getString(R.string.video_admob)};
        new GetSmartAdmob(this, adIds, z -> {
        }) .execute();
        
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                startActivity(new Intent(mainSplash.this, FirstActivity.class));
            }
        }, 4000);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A null token removes every pending callback, so FirstActivity does not open after the
        // user has backed out.
        handler.removeCallbacksAndMessages(null);
        startActivity(new Intent(this, ExitActivity.class));
    }
}
