/*
 * Butter Knife binding for GridStyleFragment. The constructor finds style_recyclerView in the
 * inflated view and stores it in the fragment's recyclerView field, throwing if the view is absent
 * or has another type. unbind clears that field and may run only once.
 */
package com.raldator.scrollshota5.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldator.scrollshota5.R;

public class GridStyleFragment_ViewBinding implements Unbinder {
  private GridStyleFragment target;

  @UiThread
  public GridStyleFragment_ViewBinding(GridStyleFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.style_recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GridStyleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
