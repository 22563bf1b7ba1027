/*
 * Stacks two bitmaps vertically through the native merge in the sew library, which loads when the
 * class initialises. mergeVertically allocates an ARGB_8888 target as wide as the top bitmap and
 * as tall as both together, because overlap is fixed at 0, and then recycles both inputs.
 */
package com.raldator.scrollshota5.util;

import android.graphics.Bitmap;
import android.util.Log;

public class SewUtils {

    static {
        // If the library can't be loaded, class initialisation fails and no method here can be
        // called.
        System.loadLibrary("sew");
    }

    // native 层把两张源图片拼接写入第一个参数给出的目标图片
    public native static void merge(Bitmap combined, Bitmap top, Bitmap bottom, int totalHeight, int topHeight, int bottomHeight, int overlap, int width);

    /**
     * For example, a 1080 x 1000 top and an 800-row bottom give a 1080 x 1800 result, and the
     * caller must use only that. On the early return path neither input is recycled.
     */
    public static Bitmap mergeVertically(Bitmap topBitmap, Bitmap bottomBitmap) {
        int overlap = 0;
        Log.e("TAG", "samePart=" + overlap);
        int remainingHeight = bottomBitmap.getHeight() - overlap;
        if (remainingHeight <= 0) {
            return topBitmap; // 如果重叠过多，不合并
        } else {
            int width = topBitmap.getWidth();
            int totalHeight = topBitmap.getHeight() + remainingHeight;//总高度
            Bitmap combined = Bitmap.createBitmap(width, totalHeight, Bitmap.Config.ARGB_8888);
            SewUtils.merge(combined, topBitmap, bottomBitmap, totalHeight, topBitmap.getHeight(), bottomBitmap.getHeight(), overlap, width);
            topBitmap.recycle();
            bottomBitmap.recycle();
            return combined;
        }
    }

}
