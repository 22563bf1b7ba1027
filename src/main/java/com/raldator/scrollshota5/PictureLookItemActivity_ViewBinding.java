/*
 * Connects PictureLookItemActivity's @BindView fields to the views in its layout. The constructor
 * looks up each view by id in source and assigns it to the activity's package-visible fields, and
 * unbind sets them back to null.
 */
package com.raldator.scrollshota5;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldator.scrollshota5.widget.picker.PreviewViewPager;

public class PictureLookItemActivity_ViewBinding implements Unbinder {
  private PictureLookItemActivity target;

  @UiThread
  public PictureLookItemActivity_ViewBinding(PictureLookItemActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type, and the
    // message names the field.
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigationView, "field 'navigationView'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_page = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'tv_page'", TextView.class);
    target.containerView = Utils.findRequiredViewAsType(source, R.id.container, "field 'containerView'", FrameLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", PreviewViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PictureLookItemActivity target = this.target;
    // unbind works once; a second call throws, since target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationView = null;
    target.tv_title = null;
    target.tv_page = null;
    target.containerView = null;
    target.viewPager = null;
  }
}
