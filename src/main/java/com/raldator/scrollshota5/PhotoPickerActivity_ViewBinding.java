/*
 * Fills PhotoPickerActivity's four annotated view fields from the source view, failing if any
 * required id is missing or has the wrong type. No listeners are set here, since this screen wires
 * its clicks in bindClickListeners. unbind nulls the fields and throws if called a second time.
 */
package com.raldator.scrollshota5;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PhotoPickerActivity_ViewBinding implements Unbinder {
  private PhotoPickerActivity target;

  @UiThread
  public PhotoPickerActivity_ViewBinding(PhotoPickerActivity target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_next = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tv_next'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.picker_bottom = Utils.findRequiredViewAsType(source, R.id.picker_bottom, "field 'picker_bottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoPickerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeat call hit the check above.
    this.target = null;

    target.tv_title = null;
    target.tv_next = null;
    target.recyclerView = null;
    target.picker_bottom = null;
  }
}
