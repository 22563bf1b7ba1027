/*
 * Lets the user pick a border thickness on a RangeSeekBar and announces each change as a
 * broadcast. The fragment stores half the thickness ratio as progress: setRatio halves an incoming
 * ratio and moves the bar, and the listener sends progress times two under action
 * graphic_screenshot_cut_border_thickness with extra BORDER_RATIO.
 */
package com.raldator.scrollshota5.fragment;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import com.raldator.scrollshota5.R;
import com.raldator.scrollshota5.base.BaseFragment;
import com.raldator.scrollshota5.widget.range.RangeChangeListener;
import com.raldator.scrollshota5.widget.range.RangeSeekBar;

import java.util.ArrayList;
import java.util.List;

public class BorderThicknessFragment extends BaseFragment {

    /**
     * Last whole value seen on the bar, in half units; it is what suppresses repeat broadcasts.
     */
    private int progress = 0;

    @BindView(R.id.seekBar)
    RangeSeekBar seekBar;

    private List<Integer> stepsDrawables;

    /**
     * Needs seekBar bound. Zero or negative ratios are ignored. Integer division drops odd
     * remainders: ratio 7 gives progress 3, so a later broadcast would carry 6. Because progress
     * is set before the bar moves, a callback carrying that same value sends nothing.
     */
    public void setRatio(int ratio) {
        if (ratio > 0) {
            progress = ratio / 2;
            seekBar.setProgress(progress);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        seekBar.setIndicatorTextDecimalFormat("0");
        stepsDrawables = new ArrayList<>();
        stepsDrawables.add(R.mipmap.icon_progress_zero);
        stepsDrawables.add(R.drawable.shape_progress_one);
        stepsDrawables.add(R.drawable.shape_progress_one);
        stepsDrawables.add(R.drawable.shape_progress_one);
        stepsDrawables.add(R.drawable.shape_progress_one);
        seekBar.setStepsDrawable(stepsDrawables);

        seekBar.setOnRangeChangedListener(new RangeChangeListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // The cast truncates, so 2.7 becomes 2; only a change in that whole number sends a
                // broadcast.
                int value = (int) leftValue;
                if (progress != value) {
                    progress = value;
                    Intent intent = new Intent();
                    intent.putExtra("BORDER_RATIO", progress * 2);
                    intent.setAction("graphic_screenshot_cut_border_thickness");
                    getActivity().sendBroadcast(intent);
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }
        });
    }

    @Override
    protected int getFragmentLayoutResId() {
        return R.layout.fragment_border_thickness;
    }

}
