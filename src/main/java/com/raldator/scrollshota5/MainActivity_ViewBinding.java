/*
 * Binds MainActivity's seven view fields by id and wires the four tab containers to onViewClicked
 * through DebouncingOnClickListener, which ignores rapid repeat clicks. The four container views
 * are kept so unbind can remove their listeners. unbind nulls target first, so a second call
 * throws IllegalStateException, and only then clears the fields and listeners.
 */
package com.raldator.scrollshota5;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    /**
     * Kept only so unbind can detach the click listeners set in the constructor.
     */
    private View homeView;
    private View secondView;
    private View thirdView;
    private View fourView;

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        target.rbt_main_home = Utils.findRequiredViewAsType(source, R.id.rbt_main_home, "field 'rbt_main_home'", RadioButton.class);
        target.rbt_main_second = Utils.findRequiredViewAsType(source, R.id.rbt_main_second, "field 'rbt_main_second'", RadioButton.class);
        target.rbt_main_third = Utils.findRequiredViewAsType(source, R.id.rbt_main_third, "field 'rbt_main_third'", RadioButton.class);
        target.rbt_main_four = Utils.findRequiredViewAsType(source, R.id.rbt_main_four, "field 'rbt_main_four'", RadioButton.class);
        target.ll_tips = Utils.findRequiredViewAsType(source, R.id.ll_tips, "field 'll_tips'", LinearLayout.class);
        target.cl_show_ad_over_tips = Utils.findRequiredViewAsType(source, R.id.cl_show_ad_over_tips, "field 'cl_show_ad_over_tips'", ConstraintLayout.class);
        target.iv_tips = Utils.findRequiredViewAsType(source, R.id.iv_tips, "field 'iv_tips'", ImageView.class);
        // Each tab container is looked up with findRequiredView, which fails at once if the id is
        // missing. All four send their clicks to onViewClicked with the clicked view, whose id
        // selects the tab.
        view = Utils.findRequiredView(source, R.id.rl_main_home, "method 'onViewClicked'");
        homeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_main_second, "method 'onViewClicked'");
        secondView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_main_third, "method 'onViewClicked'");
        thirdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_main_four, "method 'onViewClicked'");
        fourView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rbt_main_home = null;
        target.rbt_main_second = null;
        target.rbt_main_third = null;
        target.rbt_main_four = null;
        target.ll_tips = null;
        target.cl_show_ad_over_tips = null;
        target.iv_tips = null;

        // The listeners are removed so these views no longer call into the activity after
        // unbinding, and then the view references are dropped.
        homeView.setOnClickListener(null);
        homeView = null;
        secondView.setOnClickListener(null);
        secondView = null;
        thirdView.setOnClickListener(null);
        thirdView = null;
        fourView.setOnClickListener(null);
        fourView = null;
    }
}
