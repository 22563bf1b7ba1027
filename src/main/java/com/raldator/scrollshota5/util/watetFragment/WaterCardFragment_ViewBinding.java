/*
 * Binds and unbinds the four view fields of WaterCardFragment. The constructor looks up each view
 * by id in the given root and casts it to the field's type. unbind later sets those fields back to
 * null, and the fragment's delayed callbacks check for that null.
 */
package com.raldator.scrollshota5.util.watetFragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldator.scrollshota5.R;

public class WaterCardFragment_ViewBinding implements Unbinder {
    private WaterCardFragment target;

    @UiThread
    public WaterCardFragment_ViewBinding(WaterCardFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails for a missing id or a wrong type, and the quoted field name
        // appears in that error.
        target.cl_custom_water = Utils.findRequiredViewAsType(source, R.id.cl_custom_water, "field 'cl_custom_water'", ConstraintLayout.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.et_input_name = Utils.findRequiredViewAsType(source, R.id.et_input_name, "field 'et_input_name'", EditText.class);
        target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WaterCardFragment target = this.target;
        // The target is cleared before the fields are nulled, so a second unbind call throws
        // instead of repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cl_custom_water = null;
        target.tv_title = null;
        target.et_input_name = null;
        target.tv_count = null;
    }
}
