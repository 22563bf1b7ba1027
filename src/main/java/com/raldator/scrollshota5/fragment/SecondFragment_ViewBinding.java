/*
 * Butter Knife binding for SecondFragment. The constructor resolves each of the eight annotated
 * views from the inflated layout by id and writes it into the matching fragment field. If an id is
 * missing or has an unexpected type, it throws an exception naming the field. unbind nulls every
 * field so the fragment stops referencing those views, and a second call throws.
 */
package com.raldator.scrollshota5.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldator.scrollshota5.R;

public class SecondFragment_ViewBinding implements Unbinder {
  private SecondFragment target;

  @UiThread
  public SecondFragment_ViewBinding(SecondFragment target, View source) {
    this.target = target;

    target.ivBg = Utils.findRequiredViewAsType(source, R.id.ivBg_second, "field 'ivBg'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle_second, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc_second, "field 'tvDesc'", TextView.class);
    target.tvSure = Utils.findRequiredViewAsType(source, R.id.tvSure_second, "field 'tvSure'", TextView.class);
    target.ivContent = Utils.findRequiredViewAsType(source, R.id.ivContent_second, "field 'ivContent'", ImageView.class);
    // viewTag is declared as a plain View, so it is looked up without a target type.
    target.viewTag = Utils.findRequiredView(source, R.id.viewTag_second, "field 'viewTag'");
    target.iv_new_update = Utils.findRequiredViewAsType(source, R.id.iv_new_update_second, "field 'iv_new_update'", ImageView.class);
    target.ivScreen = Utils.findRequiredViewAsType(source, R.id.ivScreen_second, "field 'ivScreen'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecondFragment target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared in the same order they were bound.
    target.ivBg = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.tvSure = null;
    target.ivContent = null;
    target.viewTag = null;
    target.iv_new_update = null;
    target.ivScreen = null;
  }
}
