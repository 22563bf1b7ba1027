/*
 * Butter Knife binding for GridStyleAdapter.ViewHolder. It fills the frame image, the grid icon
 * and the style container from an item view, and fails if any id is missing or has the wrong type.
 * unbind nulls all three fields and may run only once; a second call throws.
 */
package com.raldator.scrollshota5.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldator.scrollshota5.R;

public class GridStyleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GridStyleAdapter.ViewHolder target;

  @UiThread
  public GridStyleAdapter$ViewHolder_ViewBinding(GridStyleAdapter.ViewHolder target, View source) {
    this.target = target;

    target.img_frame = Utils.findRequiredViewAsType(source, R.id.img_frame, "field 'img_frame'", ImageView.class);
    target.img_grid = Utils.findRequiredViewAsType(source, R.id.img_grid, "field 'img_grid'", ImageView.class);
    // The adapter changes this layout's gravity to mark the selected item, so it must be a
    // LinearLayout.
    target.ll_style = Utils.findRequiredViewAsType(source, R.id.ll_style, "field 'll_style'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GridStyleAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The holder's fields stay null until it is bound again.
    target.img_frame = null;
    target.img_grid = null;
    target.ll_style = null;
  }
}
