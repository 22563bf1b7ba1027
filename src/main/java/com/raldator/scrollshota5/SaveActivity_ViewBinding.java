/*
 * Wires a SaveActivity to its layout: it looks up views by id into the activity's fields, and
 * sends clicks on eight of them to the activity's single onViewClicked method. unbind undoes both
 * steps. The constructor finds each id under the source view and casts it to the field's declared
 * type. For each clickable view, it also keeps the View in a private field and attaches a
 * debouncing listener. unbind clears the activity's fields, detaches every listener and drops the
 * kept views. It may run only once per binding.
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

public class SaveActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind. A null value marks the binding as already cleared.
   */
  private SaveActivity target;

  /**
   * This field and the seven View fields below it hold the clickable views only so that unbind can
   * remove their listeners. Some of these views have no field on the activity at all.
   */
  private View saveView;

  private View homeView;

  private View urlPhotoView;

  private View moreShareView;

  private View weixinShareView;

  private View weixinFriendShareView;

  private View qqShareView;

  private View backView;

  @UiThread
  public SaveActivity_ViewBinding(final SaveActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent from the source view or the view is not of
    // the given class. The quoted description names the field in that failure message.
    target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
    target.iv_photo = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'iv_photo'", ImageView.class);
    target.cl_save = Utils.findRequiredViewAsType(source, R.id.cl_save, "field 'cl_save'", ConstraintLayout.class);
    target.cl_share = Utils.findRequiredViewAsType(source, R.id.cl_share, "field 'cl_share'", ConstraintLayout.class);
    // For views that need both a field and a click handler, the lookup and the cast are separate
    // steps. This lets the same View instance be stored, cast into the field and given a listener.
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tv_save' and method 'onViewClicked'");
    // The field is typed as ConstraintLayout even though its id starts with tv. The layout must
    // therefore declare this id as a ConstraintLayout, or the cast fails while binding.
    target.tv_save = Utils.castView(view, R.id.tv_save, "field 'tv_save'", ConstraintLayout.class);
    saveView = view;
    // The debouncing listener drops clicks that arrive too soon after a previous one. All eight
    // listeners call the same onViewClicked, so that method receives the clicked view and has to
    // tell the sources apart from it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tv_save_two = Utils.findRequiredViewAsType(source, R.id.tv_save_two, "field 'tv_save_two'", TextView.class);
    target.tv_ad_tips = Utils.findRequiredViewAsType(source, R.id.tv_ad_tips, "field 'tv_ad_tips'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_home, "field 'iv_home' and method 'onViewClicked'");
    target.iv_home = Utils.castView(view, R.id.iv_home, "field 'iv_home'", TextView.class);
    homeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_url_photo, "field 'iv_url_photo' and method 'onViewClicked'");
    target.iv_url_photo = Utils.castView(view, R.id.iv_url_photo, "field 'iv_url_photo'", ImageView.class);
    urlPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more_share, "field 'tv_more_share' and method 'onViewClicked'");
    target.tv_more_share = Utils.castView(view, R.id.tv_more_share, "field 'tv_more_share'", TextView.class);
    moreShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_weixin_share, "field 'tv_weixin_share' and method 'onViewClicked'");
    target.tv_weixin_share = Utils.castView(view, R.id.tv_weixin_share, "field 'tv_weixin_share'", TextView.class);
    weixinShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_weixin_friend_share, "field 'tv_weixin_friend_share' and method 'onViewClicked'");
    target.tv_weixin_friend_share = Utils.castView(view, R.id.tv_weixin_friend_share, "field 'tv_weixin_friend_share'", TextView.class);
    weixinFriendShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qq_share, "field 'tv_qq_share' and method 'onViewClicked'");
    target.tv_qq_share = Utils.castView(view, R.id.tv_qq_share, "field 'tv_qq_share'", TextView.class);
    qqShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.iv_share = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'iv_share'", ImageView.class);
    target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
    // The back view is bound only for its click. The activity has no field for it, so it is kept
    // only in backView.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SaveActivity target = this.target;
    // A second unbind finds target already null and throws, rather than calling methods on views
    // that have already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled first, so any later call sees the binding as cleared even if a step below
    // throws.
    this.target = null;

    target.iv_screen = null;
    target.iv_photo = null;
    target.cl_save = null;
    target.cl_share = null;
    target.tv_save = null;
    target.tv_save_two = null;
    target.tv_ad_tips = null;
    target.tv_title = null;
    target.iv_home = null;
    target.iv_url_photo = null;
    target.tv_more_share = null;
    target.tv_weixin_share = null;
    target.tv_weixin_friend_share = null;
    target.tv_qq_share = null;
    target.iv_share = null;
    target.iv_bg = null;

    // Removing each listener breaks the reference from the view to the anonymous listener. That
    // listener captures the activity.
    saveView.setOnClickListener(null);
    saveView = null;
    homeView.setOnClickListener(null);
    homeView = null;
    urlPhotoView.setOnClickListener(null);
    urlPhotoView = null;
    moreShareView.setOnClickListener(null);
    moreShareView = null;
    weixinShareView.setOnClickListener(null);
    weixinShareView = null;
    weixinFriendShareView.setOnClickListener(null);
    weixinFriendShareView = null;
    qqShareView.setOnClickListener(null);
    qqShareView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
