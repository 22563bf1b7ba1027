package com.raldator.scrollshota5.util;

import android.graphics.Bitmap;
import android.util.Log;

public class SewUtils {

    static {
        System.loadLibrary("sew");
    }

    // native 层把两张源图片拼接写入第一个参数给出的目标图片
    public native static void merge(Bitmap bmp1, Bitmap bmp2, Bitmap bmp3, int samePart, int imgHeight1, int listIndex, int mScale, int imgWidth);

    /**
     * Stacks bottomBitmap under topBitmap in a new ARGB_8888 bitmap. With overlap 0 the height is
     * the sum of both, e.g. 1000 + 600 = 1600.
     */
    public static Bitmap mergeVertically(Bitmap topBitmap, Bitmap bottomBitmap) {
        int overlap = 0;
        Log.e("TAG", "samePart=" + overlap);
        int remainingHeight = bottomBitmap.getHeight() - overlap;
        if (remainingHeight <= 0) {
            return topBitmap; // 如果重叠过多，不合并
        } else {
            int imgWidth1 = topBitmap.getWidth();
            int imgHeight = topBitmap.getHeight() + remainingHeight;//总高度
            Bitmap combined = Bitmap.createBitmap(imgWidth1, imgHeight, Bitmap.Config.ARGB_8888);
            SewUtils.merge(combined, topBitmap, bottomBitmap, imgHeight, topBitmap.getHeight(), bottomBitmap.getHeight(), overlap, imgWidth1);
            // Both sources are recycled once the native copy is done, so callers must not touch
            // them again. The early return recycles neither.
            topBitmap.recycle();
            bottomBitmap.recycle();
            return combined;
        }
    }

}
