/*
 * Connects the five view fields of PictureSaveCropActivity to views found by id under a root view,
 * and clears them again. The constructor looks up each id with findRequiredViewAsType, which fails
 * when a view is absent or of another type. unbind nulls the fields and the stored target, so a
 * second unbind throws IllegalStateException.
 */
package com.raldator.scrollshota5;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PictureSaveCropActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by the first unbind; null marks the bindings as cleared.
     */
    private PictureSaveCropActivity target;

    @UiThread
    public PictureSaveCropActivity_ViewBinding(PictureSaveCropActivity target, View source) {
        this.target = target;

        target.img_save = Utils.findRequiredViewAsType(source, R.id.img_save, "field 'img_save'", ImageView.class);
        target.tv_complete = Utils.findRequiredViewAsType(source, R.id.tv_complete, "field 'tv_complete'", TextView.class);
        target.tv_save_tip = Utils.findRequiredViewAsType(source, R.id.tv_save_tip, "field 'tv_save_tip'", TextView.class);
        target.ll_look = Utils.findRequiredViewAsType(source, R.id.ll_look, "field 'll_look'", LinearLayout.class);
        target.img_content = Utils.findRequiredViewAsType(source, R.id.img_content, "field 'img_content'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PictureSaveCropActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img_save = null;
        target.tv_complete = null;
        target.tv_save_tip = null;
        target.ll_look = null;
        target.img_content = null;
    }
}
