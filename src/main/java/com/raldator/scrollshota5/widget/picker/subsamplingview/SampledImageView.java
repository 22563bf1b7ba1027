package com.raldator.scrollshota5.widget.picker.subsamplingview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.widget.ImageView;

/**
 * Shows a picture file fitted to the screen. The file is decoded at the smallest power-of-two
 * sample size that still fills the screen, so large and long pictures fit in memory.
 */
public class SampledImageView extends ImageView {
    private ImageEventListener listener;

    public SampledImageView(Context context) {
        super(context);
    }

    public void setOnImageEventListener(ImageEventListener listener) {
        this.listener = listener;
    }

    /**
     * Decodes at once; the listener hears of it only when the file could be decoded.
     */
    public void setImage(ImageSource source) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.path, options);
        int sWidth = options.outWidth;
        int sHeight = options.outHeight;
        if (sWidth <= 0 || sHeight <= 0) {
            return;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float fit = Math.min((float) metrics.widthPixels / sWidth, (float) metrics.heightPixels / sHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (options.inSampleSize * 2 * fit <= 1) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.path, options);
        if (bitmap == null) {
            return;
        }
        setImageBitmap(bitmap);
        if (listener != null) {
            listener.onImageLoaded(sWidth, sHeight);
        }
    }
}
