package com.raldator.scrollshota5.widget.range;

/**
 * Callbacks of {@link RangeSeekBar}. The bar has one thumb, so leftValue and rightValue are the
 * same value; isLeft is always true.
 */
public interface RangeChangeListener {

    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
