package com.raldator.scrollshota5.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

/**
 * 按截屏模式从整屏截图中裁出内容区域
 */
public class BitmapSlicer {
    /**
     * Crops bm by slice (0 first, 1 middle, 2 last) and recycles it, so callers must use only the
     * returned bitmap. Slice 0 widens the bottom margin. Slice 1 widens the top and bottom margins.
     * Slice 2 keeps a strip of scrolledRows + 200 that ends above the bottom margin and
     * bottomOffset.
     */
    public static Bitmap cropForLayout(Context context, Bitmap bm, int slice, int scrolledRows, int bottomOffset) {
        int needWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(8.0F);
        int needHeight;
        int startX = SizeUtils.dp2px(4.0F);
        int startY;
        // extDis is added in raw pixels, not passed through SizeUtils.dp2px like the other margins.
        int extDis = 200;
        int topHeight = SizeUtils.dp2px(92.0F);
        int bottomHeight = SizeUtils.dp2px(72.0F);
        switch (slice) {
            case 0:
                bottomHeight = bottomHeight + extDis;
                startY = topHeight;
                needHeight = ScreenUtils.getScreenHeight() - (bottomHeight + bottomOffset) - startY;
                break;
            case 1:
                topHeight = topHeight + extDis;
                bottomHeight = bottomHeight + extDis;
                startY = topHeight;
                needHeight = ScreenUtils.getScreenHeight() - (bottomHeight + bottomOffset) - startY;
                break;
            case 2:
                needHeight = scrolledRows + extDis;
                startY = ScreenUtils.getScreenHeight() - bottomHeight - needHeight - bottomOffset;
                break;
            default:
                startY = 0;
                needHeight = 0;
                break;
        }
        Bitmap bitmap = Bitmap.createBitmap(bm, startX, startY, needWidth, needHeight, null, false);
        bm.recycle();
        return bitmap;
    }
}
