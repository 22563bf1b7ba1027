/*
 * Binds the RangeSeekBar into BorderThicknessFragment.seekBar when constructed and clears that
 * field in unbind, which may run only once.
 */
package com.raldator.scrollshota5.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldator.scrollshota5.R;
import com.raldator.scrollshota5.widget.range.RangeSeekBar;

public class BorderThicknessFragment_ViewBinding implements Unbinder {
  private BorderThicknessFragment target;

  @UiThread
  public BorderThicknessFragment_ViewBinding(BorderThicknessFragment target, View source) {
    this.target = target;

    // Fails with IllegalStateException if R.id.seekBar is absent from the layout or is not a
    // RangeSeekBar.
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", RangeSeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BorderThicknessFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seekBar = null;
  }
}
