/*
 * Butter Knife binding for ImageSplitterAdapter.MyViewHolder. It looks up an image and a
 * LinearLayout in an item view and stores them in the holder's fields, failing on a missing id or
 * wrong type. unbind nulls both fields and may run only once.
 */
package com.raldator.scrollshota5.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldator.scrollshota5.R;

public class ImageSplitterAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ImageSplitterAdapter.MyViewHolder target;

  @UiThread
  public ImageSplitterAdapter$MyViewHolder_ViewBinding(ImageSplitterAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.img_splitter = Utils.findRequiredViewAsType(source, R.id.img_splitter, "field 'img_splitter'", ImageView.class);
    // The description string appears in the error thrown when the id is not found.
    target.ll_splitter = Utils.findRequiredViewAsType(source, R.id.ll_splitter, "field 'll_splitter'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageSplitterAdapter.MyViewHolder target = this.target;
    // A second unbind call throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_splitter = null;
    target.ll_splitter = null;
  }
}
