// Stand-in for blankj utilcode's ImageUtils (1.29.0, not served; obfuscated name).
package com.blankj.utilcode.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

public final class j_2 {

    /** Decodes the picture file at the path; null if it cannot be read. */
    public static Bitmap a(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** Draws the view into a new bitmap of its size; a view not yet laid out is measured first. */
    public static Bitmap b(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
