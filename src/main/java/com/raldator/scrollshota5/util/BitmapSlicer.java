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
     * Crops bm by status and recycles it, so callers must use only the returned bitmap. Status 0
     * widens the bottom margin. Status 1 widens the top and bottom margins. Status 2 keeps a strip
     * of barHeight + 200 that ends above the bottom margin and userBarHeight.
     */
    public static Bitmap cropForLayout(Context context, Bitmap bm, int status, int barHeight, int userBarHeight) {
        int needWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(8.0F);
        int needHeight;
        int startX = SizeUtils.dp2px(4.0F);
        int startY;
        // extDis is added in raw pixels, not passed through SizeUtils.dp2px like the other margins.
        int extDis = 200;
        int topHeight = SizeUtils.dp2px(92.0F);
        int bottomHeight = SizeUtils.dp2px(72.0F);
        switch (status) {
            case 0:
                bottomHeight = bottomHeight + extDis;
                startY = topHeight;
                needHeight = ScreenUtils.getScreenHeight() - (bottomHeight + userBarHeight) - startY;
                break;
            case 1:
                topHeight = topHeight + extDis;
                bottomHeight = bottomHeight + extDis;
                startY = topHeight;
                needHeight = ScreenUtils.getScreenHeight() - (bottomHeight + userBarHeight) - startY;
                break;
            case 2:
                needHeight = barHeight + extDis;
                startY = ScreenUtils.getScreenHeight() - bottomHeight - needHeight - userBarHeight;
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
