/*
 * Wires the eight views FirstFragment declares with @BindView: the constructor looks each one up
 * by id in the inflated layout and assigns it to the matching field, and unbind nulls them all.
 * target is nulled first, so a second unbind throws IllegalStateException instead of clearing
 * twice.
 */
package com.raldator.scrollshota5.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldator.scrollshota5.R;

public class FirstFragment_ViewBinding implements Unbinder {
    private FirstFragment target;

    @UiThread
    public FirstFragment_ViewBinding(FirstFragment target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the field when the id is absent or the
        // view has another type, so a layout change breaks here at bind time.
        target.ivBg = Utils.findRequiredViewAsType(source, R.id.ivBg_first, "field 'ivBg'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle_first, "field 'tvTitle'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc_first, "field 'tvDesc'", TextView.class);
        target.tvSure = Utils.findRequiredViewAsType(source, R.id.tvSure_first, "field 'tvSure'", TextView.class);
        target.ivContent = Utils.findRequiredViewAsType(source, R.id.ivContent_first, "field 'ivContent'", ImageView.class);
        // viewTag is a plain View, so it needs no type check or cast.
        target.viewTag = Utils.findRequiredView(source, R.id.viewTag_first, "field 'viewTag'");
        target.iv_new_update = Utils.findRequiredViewAsType(source, R.id.iv_new_update_first, "field 'iv_new_update'", ImageView.class);
        target.ivScreen = Utils.findRequiredViewAsType(source, R.id.ivScreen_first, "field 'ivScreen'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FirstFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBg = null;
        target.tvTitle = null;
        target.tvDesc = null;
        target.tvSure = null;
        target.ivContent = null;
        target.viewTag = null;
        target.iv_new_update = null;
        target.ivScreen = null;
    }


}
