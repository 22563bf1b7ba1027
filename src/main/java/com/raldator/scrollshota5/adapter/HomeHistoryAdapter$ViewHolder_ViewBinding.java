/*
 * Butter Knife binding for HomeHistoryAdapter$ViewHolder. It fills img_history from an item view
 * and fails if the id is missing or is not a RoundedImageView. unbind clears it and throws if it
 * is called again.
 */
package com.raldator.scrollshota5.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldator.scrollshota5.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class HomeHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeHistoryAdapter$ViewHolder target;

  @UiThread
  public HomeHistoryAdapter$ViewHolder_ViewBinding(HomeHistoryAdapter$ViewHolder target,
      View source) {
    this.target = target;

    target.img_history = Utils.findRequiredViewAsType(source, R.id.img_history, "field 'img_history'", RoundedImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeHistoryAdapter$ViewHolder target = this.target;
    // Guards against a second unbind, which would otherwise null fields of a holder that is no
    // longer tracked.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_history = null;
  }
}
