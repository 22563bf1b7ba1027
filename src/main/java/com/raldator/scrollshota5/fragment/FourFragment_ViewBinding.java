/*
 * Assigns the eight @BindView fields of FourFragment from the inflated layout in its constructor
 * and nulls them again in unbind. The lookups run in order, so the first absent or mistyped id
 * stops binding with an IllegalStateException naming that field, and the later fields stay unset.
 */
package com.raldator.scrollshota5.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldator.scrollshota5.R;
import com.ms.banner.Banner;

public class FourFragment_ViewBinding implements Unbinder {
  private FourFragment target;

  @UiThread
  public FourFragment_ViewBinding(FourFragment target, View source) {
    this.target = target;

    // The quoted string is used only in the error message when a lookup fails.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_save = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tv_save'", TextView.class);
    // banner_null is looked up as a Banner, so the layout must use that view type at this id.
    target.banner_null = Utils.findRequiredViewAsType(source, R.id.banner_null, "field 'banner_null'", Banner.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ll_null = Utils.findRequiredViewAsType(source, R.id.ll_null, "field 'll_null'", LinearLayout.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    target.ll_banner = Utils.findRequiredViewAsType(source, R.id.ll_banner, "field 'll_banner'", LinearLayout.class);
    target.tv_close_ad = Utils.findRequiredViewAsType(source, R.id.tv_close_ad, "field 'tv_close_ad'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FourFragment target = this.target;
    // Detaching target before clearing fields makes a repeated unbind throw instead of touching
    // the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_save = null;
    target.banner_null = null;
    target.recyclerView = null;
    target.ll_null = null;
    target.ll_bottom = null;
    target.ll_banner = null;
    target.tv_close_ad = null;
  }
}
