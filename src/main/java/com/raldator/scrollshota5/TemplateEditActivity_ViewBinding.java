/*
 * Binds TemplateEditActivity's iv_screen and tv_sure fields, and sends clicks on tv_sure and
 * iv_close to onViewClicked. unbind clears the fields and removes both listeners, and throws if it
 * is called a second time.
 */
package com.raldator.scrollshota5;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TemplateEditActivity_ViewBinding implements Unbinder {
  private TemplateEditActivity target;

  /**
   * Holds tv_sure so unbind can detach its listener.
   */
  private View view2131362649;

  /**
   * Holds iv_close so unbind can detach its listener.
   */
  private View view2131362169;

  @UiThread
  public TemplateEditActivity_ViewBinding(final TemplateEditActivity target, View source) {
    this.target = target;

    View view;
    target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tv_sure' and method 'onViewClicked'");
    target.tv_sure = Utils.castView(view, R.id.tv_sure, "field 'tv_sure'", TextView.class);
    view2131362649 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // iv_close is a click target only; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    view2131362169 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TemplateEditActivity target = this.target;
    // target is null after the first unbind, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_screen = null;
    target.tv_sure = null;

    view2131362649.setOnClickListener(null);
    view2131362649 = null;
    view2131362169.setOnClickListener(null);
    view2131362169 = null;
  }
}
