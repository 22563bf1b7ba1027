/*
 * Stitches a list of screenshot files into one bitmap of fixed width. stitch sizes and allocates
 * the shared result, then each file is decoded, scaled to targetWidth and drawn at the running
 * offsetY. The first image is drawn whole, and each later one adds only its bottom strip. Callers
 * must finish with the returned bitmap before calling releaseResult, because that recycles the
 * same object.
 */
package com.raldator.scrollshota5.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.raldator.scrollshota5.bean.LineSplicingBean;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.util.List;

public class ImageSplicer {
    // 单例对象
    private static ImageSplicer instance;

    /**
     * 统一目标宽度：屏幕宽度减去左右各 16dp 边距
     */
    private int targetWidth;

    public ImageSplicer() {
        // 剔除左右 16dp 边距
        targetWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(32.0F);
    }

    /**
     * Crops the bottom addHeight rows at full targetWidth, and draws bm whole when it is no taller
     * than addHeight. For example, a 1733-row bitmap with addHeight 400 gives rows 1333 to 1732.
     */
    private synchronized Bitmap appendBottomPart(Bitmap bm, int addHeight) {
        if (bm.getHeight() > addHeight) {
            Bitmap sub = Bitmap.createBitmap(bm, 0, bm.getHeight() - addHeight, targetWidth, addHeight);
            return drawOnResult(sub);
        } else {
            return drawOnResult(bm);
        }
    }

    public static ImageSplicer getInstance() {
        if (null == instance) {
            instance = new ImageSplicer();
        }
        return instance;
    }

    /**
     * Canvas target shared by stitch and drawOnResult; each stitch call replaces it.
     */
    private Bitmap result;
    /**
     * Next free row in result. Each draw advances it by the drawn height.
     */
    private int offsetY;

    /**
     * Scales both axes by targetWidth / width, which keeps the aspect ratio. For example, 750 x
     * 1300 with targetWidth 1000 scales by 1.333 to about 1000 x 1733.
     */
    private synchronized Bitmap scaleToWidth(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float scale = (float) targetWidth / w;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    }

    private synchronized Bitmap drawOnResult(Bitmap bitmap) {
        // Without a result canvas the bitmap is returned as it is and not recycled. Otherwise it
        // is drawn, recycled, and result is returned.
        if (result == null) return bitmap;
        // 获取Canvas
        Canvas canvas = new Canvas(result);
        // 获取画笔
        Paint paint = new Paint();
        // 填充画布
        canvas.drawBitmap(bitmap, 0, offsetY, paint);

        offsetY += bitmap.getHeight();
        if (bitmap != null) {
            bitmap.recycle();
        }
        return result;
    }

    /**
     * 根据宽度解析出Bitmap
     */
    private synchronized Bitmap decodeScaledFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int bitmapWidth = options.outWidth;

        int ratio = 1;
        // Halves only while the width lies strictly between targetWidth and twice that. A width of
        // 1500 with a target of 1000 gives ratio 2 (750), while 2400 leaves ratio 1 and leaves the
        // shrinking to scaleToWidth.
        while (bitmapWidth > targetWidth && bitmapWidth < targetWidth * 2) {
            bitmapWidth = bitmapWidth >> 1;
            ratio = ratio << 1;
        }
        options.inSampleSize = ratio;
        options.inJustDecodeBounds = false;
        // RGB_565 uses two bytes per pixel instead of four and drops alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inDither = true;
        Bitmap decodeBitmap = BitmapFactory.decodeFile(path, options);
        return scaleToWidth(decodeBitmap);
    }

    /**
     * 释放 result，避免内存泄漏。
     */
    public void releaseResult() {
        if (result != null) {
            result.recycle();
            result = null;
        }
    }


    /**
     * The height is the first item's height plus, for each later item, the smaller of
     * stripHeight and its height. Heights 1000, 800, 300 with stripScale 0.4 give
     * stripHeight 400 and a total of 1000 + 400 + 300 = 1700. An empty list gives height 0,
     * which createBitmap rejects.
     */
    public Bitmap stitch(List<LineSplicingBean> beans, float stripScale) {
        // offsetY must restart at 0 so the first image lands at the top of the new result.
        offsetY = 0;
        int stripHeight = 0;
        int totalHeight = 0;
        for (int i = 0; i < beans.size(); i++) {
            if (i == 0) {
                stripHeight = (int) (beans.get(i).height * stripScale);
                totalHeight += beans.get(i).height;
            } else {
                if (stripHeight <= beans.get(i).height) {
                    totalHeight += stripHeight;
                } else {
                    totalHeight += beans.get(i).height;
                }
            }
        }
        // 建立容器 宽固定 高根据parts累计得到
        result = Bitmap.createBitmap(targetWidth, totalHeight, Bitmap.Config.RGB_565);
        for (int i = 0; i < beans.size(); i++) {
            if (i == 0) {
                Bitmap resource = decodeScaledFile(beans.get(i).path);
                drawOnResult(resource);
            } else {
                Bitmap resource = decodeScaledFile(beans.get(i).path);
                appendBottomPart(resource, stripHeight);
            }
        }
        return result;
    }

}
