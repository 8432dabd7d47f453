// Stand-in for com.ahmedbadereldin.videotrimmer (no registry serves it), written from this app's callers.
package com.ahmedbadereldin.videotrimmer.customVideoViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A bar with two thumbs, start (index 0) and end (index 1), whose values between 0 and the
 * maximum are the chosen range. Dragging the thumb nearest the touch moves it, never past the
 * other one, and the listeners hear each step.
 */
public class CustomRangeSeekBar extends View {
    private final List<OnRangeSeekBarChangeListener> listeners = new ArrayList<>();
    private final float[] values = new float[2];
    private final Paint paint = new Paint();
    private float maxValue;
    private int dragged = -1;

    public CustomRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnRangeSeekBarListener(OnRangeSeekBarChangeListener listener) {
        listeners.add(listener);
    }

    /** Sets the maximum and puts the thumbs at 0 and at the maximum. */
    public void setMaxValue(float max) {
        maxValue = max;
        values[0] = 0;
        values[1] = max;
        for (OnRangeSeekBarChangeListener listener : listeners) {
            listener.onCreate(this, 0, values[0]);
            listener.onCreate(this, 1, values[1]);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = Math.max(0, Math.min(maxValue, event.getX() * maxValue / getWidth()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = Math.abs(value - values[0]) <= Math.abs(value - values[1]) ? 0 : 1;
                for (OnRangeSeekBarChangeListener listener : listeners) {
                    listener.onSeekStart(this, dragged, values[dragged]);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragged < 0) return false;
                values[dragged] = dragged == 0 ? Math.min(value, values[1]) : Math.max(value, values[0]);
                for (OnRangeSeekBarChangeListener listener : listeners) {
                    listener.onSeek(this, dragged, values[dragged]);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragged < 0) return false;
                for (OnRangeSeekBarChangeListener listener : listeners) {
                    listener.onSeekStop(this, dragged, values[dragged]);
                }
                dragged = -1;
                return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (maxValue <= 0) return;
        float x0 = values[0] * getWidth() / maxValue;
        float x1 = values[1] * getWidth() / maxValue;
        float thumb = 6 * getResources().getDisplayMetrics().density;
        paint.setColor(0x99000000);
        canvas.drawRect(0, 0, x0, getHeight(), paint);
        canvas.drawRect(x1, 0, getWidth(), getHeight(), paint);
        paint.setColor(Color.YELLOW);
        canvas.drawRect(x0, 0, Math.min(x0 + thumb, getWidth()), getHeight(), paint);
        canvas.drawRect(Math.max(x1 - thumb, 0), 0, x1, getHeight(), paint);
    }
}
