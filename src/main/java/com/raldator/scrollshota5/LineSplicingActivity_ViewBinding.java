/*
 * Connects LineSplicingActivity's five view fields to the views found by id in source, and clears
 * them again in unbind. Utils.findRequiredViewAsType makes the constructor fail when a view is
 * missing or has the wrong type.
 */
package com.raldator.scrollshota5;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldator.scrollshota5.widget.range.RangeSeekBar;

public class LineSplicingActivity_ViewBinding implements Unbinder {
    private LineSplicingActivity target;

    @UiThread
    public LineSplicingActivity_ViewBinding(LineSplicingActivity target, View source) {
        this.target = target;

        target.tv_save = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tv_save'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", RangeSeekBar.class);
        target.ll_sort = Utils.findRequiredViewAsType(source, R.id.ll_sort, "field 'll_sort'", LinearLayout.class);
        target.rl_height = Utils.findRequiredViewAsType(source, R.id.rl_height, "field 'rl_height'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LineSplicingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target before clearing the fields is what makes a second unbind throw
        // IllegalStateException.
        this.target = null;

        target.tv_save = null;
        target.recyclerView = null;
        target.seekBar = null;
        target.ll_sort = null;
        target.rl_height = null;
    }
}
