/*
 * Binds PrecautionsActivity's tvCopyright field to the view with that id under a root, and later
 * clears it. findRequiredViewAsType fails when the view is missing or is not a TextView. Calling
 * unbind twice throws IllegalStateException, because the first call nulls target.
 */
package com.raldator.scrollshota5;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PrecautionsActivity_ViewBinding implements Unbinder {
    private PrecautionsActivity target;

    @UiThread
    public PrecautionsActivity_ViewBinding(PrecautionsActivity target, View source) {
        this.target = target;

        target.tvCopyright = Utils.findRequiredViewAsType(source, R.id.tvCopyright, "field 'tvCopyright'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PrecautionsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCopyright = null;
    }
}
