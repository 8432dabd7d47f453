// Stand-in for com.ahmedbadereldin.videotrimmer (no registry serves it), written from this app's callers.
package com.ahmedbadereldin.videotrimmer.customVideoViews;

/** Thumb events of a CustomRangeSeekBar: index 0 is the start thumb, 1 the end thumb; value is the thumb's value. */
public interface OnRangeSeekBarChangeListener {
    void onCreate(CustomRangeSeekBar customRangeSeekBar, int index, float value);

    void onSeek(CustomRangeSeekBar customRangeSeekBar, int index, float value);

    void onSeekStart(CustomRangeSeekBar customRangeSeekBar, int index, float value);

    void onSeekStop(CustomRangeSeekBar customRangeSeekBar, int index, float value);
}
