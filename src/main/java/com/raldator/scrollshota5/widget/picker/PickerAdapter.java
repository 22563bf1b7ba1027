package com.raldator.scrollshota5.widget.picker;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Image engine of the picker and the viewers: loads pictures with Glide and makes the viewers'
 * placeholder view.
 */
public class PickerAdapter {
    private final Context context;

    public PickerAdapter(Context context) {
        this.context = context;
    }

    public ImageView createView(Context context) {
        return new ImageView(context);
    }

    /**
     * Glide fits or crops the picture as the view's scale type says.
     */
    public void loadImage(ImageView view, Uri uri) {
        Glide.with(context).load(uri).into(view);
    }
}
