/*
 * Connects NameEditActivity's annotated fields to the views in its layout and routes the cancel
 * and save clicks to onViewClicked. The constructor looks up each view by id in the source view
 * and fails if a required one is missing or has the wrong type. unbind later drops those
 * references and the listeners, and may run only once.
 */
package com.raldator.scrollshota5;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NameEditActivity_ViewBinding implements Unbinder {
  private NameEditActivity target;

  private View cancelView;

  /**
   * The save view has no field on the activity, so this is its only reference and lets unbind
   * remove its listener.
   */
  private View saveView;

  @UiThread
  public NameEditActivity_ViewBinding(final NameEditActivity target, View source) {
    this.target = target;

    View view;
    target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_get_cancel, "field 'tv_get_cancel' and method 'onViewClicked'");
    target.tv_get_cancel = Utils.castView(view, R.id.tv_get_cancel, "field 'tv_get_cancel'", TextView.class);
    cancelView = view;
    // Butter Knife's debouncing listener ignores clicks that follow another bound click in quick
    // succession, so a double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_get_title = Utils.findRequiredViewAsType(source, R.id.tv_get_title, "field 'tv_get_title'", TextView.class);
    target.et_input_name = Utils.findRequiredViewAsType(source, R.id.et_input_name, "field 'et_input_name'", EditText.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_get_save, "method 'onViewClicked'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NameEditActivity target = this.target;
    // A second call throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_screen = null;
    target.tv_get_cancel = null;
    target.tv_get_title = null;
    target.et_input_name = null;
    target.tv_count = null;

    // The listeners are removed so the views no longer call back into the released activity.
    cancelView.setOnClickListener(null);
    cancelView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
