package com.raldator.scrollshota5.s0;

import android.graphics.Bitmap;
import android.os.Binder;

/**
 * Carries a bitmap in a Bundle (putBinder) from ScreenshotsWebActivity to CropActivity. The
 * intent stays in this process, so the receiver gets this same object and no pixels are copied.
 */
public class BitmapBinder extends Binder {
    private final Bitmap bitmap;

    public BitmapBinder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
