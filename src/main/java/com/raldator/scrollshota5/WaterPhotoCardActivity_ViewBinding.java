/*
 * Butter Knife view binding for WaterPhotoCardActivity. The constructor looks up each view by id
 * inside the source view and stores it in the activity's fields. It routes clicks on eight of
 * those views to target.onViewClicked, passing the clicked view. unbind reverses this by nulling
 * the fields and detaching the listeners. It must be called at most once per binding and only
 * after construction.
 */
package com.raldator.scrollshota5;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WaterPhotoCardActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private WaterPhotoCardActivity target;

  /**
   * Each of these views carries a click listener and is kept here only so that unbind can detach
   * it.
   */
  private View ivLeftView;
  private View ivRightView;
  private View ivBLeftView;
  private View ivWaterLocalView;
  private View ivSaveView;
  private View ivWaterTemplateView;
  private View ivRepeatView;
  private View ivCloseView;

  @UiThread
  public WaterPhotoCardActivity_ViewBinding(final WaterPhotoCardActivity target, View source) {
    this.target = target;

    // Scratch reference reused for each view that needs both a field and a click listener.
    View view;
    // Butter Knife throws if the id is missing from source or the view has the wrong type, and the
    // quoted description goes into that error message.
    target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
    target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
    target.flRoot = Utils.findRequiredViewAsType(source, R.id.flRoot, "field 'flRoot'", ConstraintLayout.class);
    target.cl_edit = Utils.findRequiredViewAsType(source, R.id.cl_edit, "field 'cl_edit'", ConstraintLayout.class);
    target.ivUserTest = Utils.findRequiredViewAsType(source, R.id.ivUserTest, "field 'ivUserTest'", ImageView.class);
    target.ivUserTest2 = Utils.findRequiredViewAsType(source, R.id.ivUserTest2, "field 'ivUserTest2'", ImageView.class);
    target.cl_black_left = Utils.findRequiredViewAsType(source, R.id.cl_black_left, "field 'cl_black_left'", ConstraintLayout.class);
    // The description names both the field and the method, so a missing id reports both uses.
    view = Utils.findRequiredView(source, R.id.ivLeft, "field 'ivLeft' and method 'onViewClicked'");
    // Checks the already-found view against ImageView rather than looking it up a second time.
    target.ivLeft = Utils.castView(view, R.id.ivLeft, "field 'ivLeft'", ImageView.class);
    ivLeftView = view;
    // Butter Knife's debouncing listener shares one enabled flag across all instances and
    // re-enables it on the next main-thread post. A rapid double tap on any of these views
    // therefore reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view calls the same method, so the activity has to tell them apart by
        // the passed view, for example by its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRight, "field 'ivRight' and method 'onViewClicked'");
    target.ivRight = Utils.castView(view, R.id.ivRight, "field 'ivRight'", ImageView.class);
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBLeft, "field 'ivBLeft' and method 'onViewClicked'");
    target.ivBLeft = Utils.castView(view, R.id.ivBLeft, "field 'ivBLeft'", ImageView.class);
    ivBLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as a field only; unlike ivBLeft, it gets no click listener.
    target.ivBRight = Utils.findRequiredViewAsType(source, R.id.ivBRight, "field 'ivBRight'", ImageView.class);
    target.cl_bottom = Utils.findRequiredViewAsType(source, R.id.cl_bottom, "field 'cl_bottom'", ConstraintLayout.class);
    target.cl_picture = Utils.findRequiredViewAsType(source, R.id.cl_picture, "field 'cl_picture'", ConstraintLayout.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_date_xq = Utils.findRequiredViewAsType(source, R.id.tv_date_xq, "field 'tv_date_xq'", TextView.class);
    target.tv_local = Utils.findRequiredViewAsType(source, R.id.tv_local, "field 'tv_local'", TextView.class);
    target.cl_black_bottom = Utils.findRequiredViewAsType(source, R.id.cl_black_bottom, "field 'cl_black_bottom'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_water_local, "field 'iv_water_local' and method 'onViewClicked'");
    target.iv_water_local = Utils.castView(view, R.id.iv_water_local, "field 'iv_water_local'", ImageView.class);
    ivWaterLocalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_save, "field 'iv_save' and method 'onViewClicked'");
    target.iv_save = Utils.castView(view, R.id.iv_save, "field 'iv_save'", ImageView.class);
    ivSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_water_template, "field 'iv_water_template' and method 'onViewClicked'");
    target.iv_water_template = Utils.castView(view, R.id.iv_water_template, "field 'iv_water_template'", ImageView.class);
    ivWaterTemplateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_repeat, "field 'iv_repeat' and method 'onViewClicked'");
    target.iv_repeat = Utils.castView(view, R.id.iv_repeat, "field 'iv_repeat'", ImageView.class);
    ivRepeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_toast = Utils.findRequiredViewAsType(source, R.id.tv_toast, "field 'tv_toast'", TextView.class);
    // Only a listener is bound here, with no activity field, so the activity can reach this view
    // only through the view passed to onViewClicked.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    ivCloseView = view;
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
    // Copies the target to a local before clearing the field, so the rest of the method still
    // works on it.
    WaterPhotoCardActivity target = this.target;
    // A second unbind call fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once cleared, any activity code that reads these fields gets null.
    target.iv_screen = null;
    target.iv_bg = null;
    target.flRoot = null;
    target.cl_edit = null;
    target.ivUserTest = null;
    target.ivUserTest2 = null;
    target.cl_black_left = null;
    target.ivLeft = null;
    target.ivRight = null;
    target.ivBLeft = null;
    target.ivBRight = null;
    target.cl_bottom = null;
    target.cl_picture = null;
    target.tv_time = null;
    target.tv_date = null;
    target.tv_date_xq = null;
    target.tv_local = null;
    target.cl_black_bottom = null;
    target.iv_water_local = null;
    target.iv_save = null;
    target.iv_water_template = null;
    target.iv_repeat = null;
    target.tv_toast = null;

    // The anonymous listeners capture the activity, so removing them stops the views from keeping
    // the activity reachable.
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    ivRightView.setOnClickListener(null);
    ivRightView = null;
    ivBLeftView.setOnClickListener(null);
    ivBLeftView = null;
    ivWaterLocalView.setOnClickListener(null);
    ivWaterLocalView = null;
    ivSaveView.setOnClickListener(null);
    ivSaveView = null;
    ivWaterTemplateView.setOnClickListener(null);
    ivWaterTemplateView = null;
    ivRepeatView.setOnClickListener(null);
    ivRepeatView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
