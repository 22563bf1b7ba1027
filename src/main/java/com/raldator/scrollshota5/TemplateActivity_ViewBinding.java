/*
 * Binds TemplateActivity's view fields by id, and sends clicks on iv_close and the four
 * cl_template_* containers to onViewClicked. The constructor looks up each view in source and
 * fails if a required view is missing or has the wrong type. Clickable views are kept in the
 * view2131… fields so unbind can remove their listeners. unbind also nulls every bound field, and
 * it may run only once.
 */
package com.raldator.scrollshota5;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TemplateActivity_ViewBinding implements Unbinder {
  /**
   * This is set to null by unbind; a null value means the bindings are already cleared.
   */
  private TemplateActivity target;

  /**
   * Holds iv_close so unbind can detach its listener.
   */
  private View view2131362169;

  /**
   * Holds cl_template_general for listener removal.
   */
  private View view2131361969;

  /**
   * Holds cl_template_card for listener removal.
   */
  private View view2131361968;

  /**
   * Holds cl_template_wechat for listener removal.
   */
  private View view2131361971;

  /**
   * Holds cl_template_other for listener removal.
   */
  private View view2131361970;

  @UiThread
  public TemplateActivity_ViewBinding(final TemplateActivity target, View source) {
    this.target = target;

    View view;
    target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
    // iv_close is both a field and a click target, so it is looked up once as a View, then cast
    // for the field and also stored for the listener.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'onViewClicked'");
    target.iv_close = Utils.castView(view, R.id.iv_close, "field 'iv_close'", ImageView.class);
    view2131362169 = view;
    // DebouncingOnClickListener filters repeated clicks before it calls doClick, which passes the
    // clicked view on so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views are only assigned to fields and get no listeners.
    target.tv_template_general = Utils.findRequiredViewAsType(source, R.id.tv_template_general, "field 'tv_template_general'", TextView.class);
    target.tv_b_general = Utils.findRequiredViewAsType(source, R.id.tv_b_general, "field 'tv_b_general'", TextView.class);
    target.tv_template_card = Utils.findRequiredViewAsType(source, R.id.tv_template_card, "field 'tv_template_card'", TextView.class);
    target.tv_b_card = Utils.findRequiredViewAsType(source, R.id.tv_b_card, "field 'tv_b_card'", TextView.class);
    target.tv_template_wechat = Utils.findRequiredViewAsType(source, R.id.tv_template_wechat, "field 'tv_template_wechat'", TextView.class);
    target.tv_b_wechat = Utils.findRequiredViewAsType(source, R.id.tv_b_wechat, "field 'tv_b_wechat'", TextView.class);
    target.tv_template_other = Utils.findRequiredViewAsType(source, R.id.tv_template_other, "field 'tv_template_other'", TextView.class);
    target.tv_b_other = Utils.findRequiredViewAsType(source, R.id.tv_b_other, "field 'tv_b_other'", TextView.class);
    target.rc_all_photo = Utils.findRequiredViewAsType(source, R.id.rc_all_photo, "field 'rc_all_photo'", RecyclerView.class);
    target.iv_water = Utils.findRequiredViewAsType(source, R.id.iv_water, "field 'iv_water'", ImageView.class);
    target.tv_get_title = Utils.findRequiredViewAsType(source, R.id.tv_get_title, "field 'tv_get_title'", TextView.class);
    // The four containers are click targets only; the activity has no fields for them.
    view = Utils.findRequiredView(source, R.id.cl_template_general, "method 'onViewClicked'");
    view2131361969 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_template_card, "method 'onViewClicked'");
    view2131361968 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_template_wechat, "method 'onViewClicked'");
    view2131361971 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_template_other, "method 'onViewClicked'");
    view2131361970 = view;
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
    TemplateActivity target = this.target;
    // A second unbind throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the activity drop its references to the views.
    target.iv_screen = null;
    target.iv_close = null;
    target.tv_template_general = null;
    target.tv_b_general = null;
    target.tv_template_card = null;
    target.tv_b_card = null;
    target.tv_template_wechat = null;
    target.tv_b_wechat = null;
    target.tv_template_other = null;
    target.tv_b_other = null;
    target.rc_all_photo = null;
    target.iv_water = null;
    target.tv_get_title = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the activity.
    view2131362169.setOnClickListener(null);
    view2131362169 = null;
    view2131361969.setOnClickListener(null);
    view2131361969 = null;
    view2131361968.setOnClickListener(null);
    view2131361968 = null;
    view2131361971.setOnClickListener(null);
    view2131361971 = null;
    view2131361970.setOnClickListener(null);
    view2131361970 = null;
  }
}
