/*
 * Binds BorderColorFragment's RecyclerView: the constructor looks it up by id in the inflated view
 * and stores it in the fragment, and unbind clears it again.
 */
package com.raldator.scrollshota5.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldator.scrollshota5.R;

public class BorderColorFragment_ViewBinding implements Unbinder {
    private BorderColorFragment target;

    @UiThread
    public BorderColorFragment_ViewBinding(BorderColorFragment target, View source) {
        this.target = target;

        // Throws IllegalStateException if the id is absent from the layout or the view is not a
        // RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.color_recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BorderColorFragment target = this.target;
        // A second unbind call fails here, because the first one already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
