/*
 * Butter Knife binding for ThirdFragment. The constructor resolves each of the eight annotated
 * views by id from the inflated layout and writes it into the matching fragment field. If an id is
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

public class ThirdFragment_ViewBinding implements Unbinder {
  private ThirdFragment target;

  @UiThread
  public ThirdFragment_ViewBinding(ThirdFragment target, View source) {
    this.target = target;

    target.ivBg = Utils.findRequiredViewAsType(source, R.id.ivBg_third, "field 'ivBg'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle_third, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc_third, "field 'tvDesc'", TextView.class);
    target.tvSure = Utils.findRequiredViewAsType(source, R.id.tvSure_third, "field 'tvSure'", TextView.class);
    target.ivContent = Utils.findRequiredViewAsType(source, R.id.ivContent_third, "field 'ivContent'", ImageView.class);
    // viewTag is declared as a plain View, so it is looked up without a target type.
    target.viewTag = Utils.findRequiredView(source, R.id.viewTag_third, "field 'viewTag'");
    target.iv_new_update = Utils.findRequiredViewAsType(source, R.id.iv_new_update_third, "field 'iv_new_update'", ImageView.class);
    target.ivScreen = Utils.findRequiredViewAsType(source, R.id.ivScreen_third, "field 'ivScreen'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThirdFragment target = this.target;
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
