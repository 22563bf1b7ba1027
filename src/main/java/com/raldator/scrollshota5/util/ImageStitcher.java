/*
 * Cuts a bitmap into a grid of pieces, optionally with rounded corners, lays them out again with
 * white gaps, and frames an image with a border. splitBitmap produces pieces in row-major order,
 * which is the order stitchBitmaps lays them out in. addBorder draws its frame through drawBorder.
 * One lazily created instance is shared, and it keeps the last stitched bitmap in a field.
 */
package com.raldator.scrollshota5.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.raldator.scrollshota5.bean.ImagePieceBean;

import java.util.ArrayList;
import java.util.List;

public class ImageStitcher {

    private static ImageStitcher instance;
    /**
     * Holds the result of the most recent stitchBitmaps call and is overwritten by the next one.
     */
    private Bitmap stitchedBitmap;

    private ImageStitcher() {
    }

    /**
     * Masks the source into an anti-aliased rounded rectangle on a new transparent ARGB bitmap;
     * the source bitmap is only read.
     */
    private Bitmap roundCorners(Bitmap srcBitmap, int radiusBaseWidth) {
        Bitmap dstBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dstBitmap);

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Rect rect = new Rect(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight());
        RectF rectF = new RectF(rect);
        // The integer division happens before the float conversion, e.g. 1080 / 30 = 36 px but 59
        // / 30 = 1 px.
        float roundPx = radiusBaseWidth / 30;

        // Clears to fully transparent so that pixels outside the rounded shape stay transparent
        // after masking.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN is set only after the mask is drawn, so the next bitmap draw keeps its pixels
        // only where the rounded rectangle is opaque.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // 绘制原图像进行剪裁
        final Rect srcRect = new Rect(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight());
        canvas.drawBitmap(srcBitmap, srcRect, srcRect, paint);

        return dstBitmap;
    }

    public static ImageStitcher getInstance() {
        if (instance == null) {
            instance = new ImageStitcher();
        }
        return instance;
    }

    /**
     * borderWidth is a percentage of newWidth. With borderWidth 5 and newWidth 1025, the stroke is
     * 51.25 px and each edge moves in 25.625 px, half the stroke, so a rounded stroke stays on the
     * canvas. The corner radius uses the same radiusBaseWidth / 30 integer rule as roundCorners.
     */
    private void drawBorder(Canvas canvas, int radiusBaseWidth, int borderWidth, int borderColor, boolean rounded, int newWidth) {

        Rect bounds = canvas.getClipBounds();
        RectF rect = new RectF(bounds);
        // 以bitmap边为中线绘制，这里将边缩进一半
        rect.left += borderWidth / 2f / 100 * newWidth;
        rect.top += borderWidth / 2f / 100 * newWidth;
        rect.right -= borderWidth / 2f / 100 * newWidth;
        rect.bottom -= borderWidth / 2f / 100 * newWidth;

        Paint paint = new Paint();
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(borderColor);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(borderWidth / 100f * newWidth);
        if (rounded) {
            float roundPx = radiusBaseWidth / 30;
            canvas.drawRoundRect(rect, roundPx, roundPx, paint);
        } else {
            // The square frame strokes the bounds without the inset, so only the inner half of its
            // stroke lands on the canvas.
            canvas.drawRect(bounds, paint);
        }
    }

    /**
     * The gap is 4 dp taken as a fraction of screen width and scaled to the source width. If 4 dp
     * is 12 px on a 1080 px screen, a 1080 px source gets 12 px gaps, and 3 columns give 1080 + 2
     * * 12 = 1104 px. Canvas size comes from the original size, while pieces are drawn at their
     * own size, so pixels dropped by splitBitmap's division (1000 / 3 = 333, only 999 px drawn)
     * stay white.
     */
    public Bitmap stitchBitmaps(List<ImagePieceBean> pieceList, int originalBitmapWidth, int originalBitmapHeight, int rows, int columns) {
        //九宫格之间的间距
        int outerSpace = com.blankj.utilcode.util.SizeUtils.dp2px(4.0F);
        float ratio = (float) outerSpace / com.blankj.utilcode.util.ScreenUtils.getScreenWidth();
        //图片间距
        int innerSpace = (int)(originalBitmapWidth * ratio);
        int totalWidth = originalBitmapWidth + (columns - 1) * innerSpace;
        int totalHeight = originalBitmapHeight + (rows - 1) * innerSpace;
        // RGB_565 has no alpha, so the white fill below shows through the transparent corners of
        // rounded pieces.
        stitchedBitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(stitchedBitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        int posX = 0;
        int posY = 0;
        // Pieces are laid out row-major: x advances after each piece. After every columns-th
        // piece, x resets to 0 and y drops by that piece's height plus the gap.
        for (int i = 0; i < pieceList.size(); i++) {
            Bitmap bitmap = pieceList.get(i).bitmap;
            canvas.drawBitmap(bitmap, posX, posY, paint);
            posX += bitmap.getWidth() + innerSpace;
            if ((i + 1) % columns == 0) {
                posY += bitmap.getHeight() + innerSpace;
                posX = 0;
            }
        }

        return stitchedBitmap;
    }

    /**
     * Returns the same bitmap, not a copy, when borderWidth is 0. Rounded frames use half the
     * percentage. The canvas grows by diff in each dimension, and the image sits diff / 2 in from
     * the top-left. Example: width 1000 with borderWidth 10, rounded, gives 5 %, diff 25, a 1025
     * px canvas and a 12 px offset. diff is at least 2, so even a thin border gets a margin.
     */
    public Bitmap addBorder(Bitmap bitmap, int radiusBaseWidth, int borderWidth, boolean rounded, int borderColor) {
        if (borderWidth == 0) return bitmap;
        int newBorderWidth = rounded ? borderWidth / 2 : borderWidth;
        int oriWidth = bitmap.getWidth();
        int diff = (int) (oriWidth * (newBorderWidth / 100f) / 2);
        if (diff < 2) {
            diff = 2;
        }
        int newWidth = oriWidth + diff;
        int newHeight = bitmap.getHeight() + diff;
        Bitmap output = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);

        Canvas canvas = new Canvas(output);
        canvas.drawBitmap(bitmap, diff / 2, diff / 2, paint);
        // newWidth is the base for the stroke percentage, so the stroke (51.25 px in the example)
        // can be wider than the margin and cover the image's outer edge.
        drawBorder(canvas, radiusBaseWidth, newBorderWidth, borderColor, rounded, newWidth);

        return output;
    }

    /**
     * Pieces are cut row by row and indexed i * columnCount + j, so row 1, column 2 of a 3-column
     * grid is index 5. Integer division drops any leftover pixels on the right and bottom, and a
     * zero count throws ArithmeticException.
     */
    public List<ImagePieceBean> splitBitmap(Bitmap bitmap, int columnCount, int rowCount, boolean rounded) {
        List<ImagePieceBean> parts = new ArrayList<>();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int pieceWidth = width / columnCount;
        int pieceHeight = height / rowCount;

        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < columnCount; j++) {
                ImagePieceBean imagePieceBean = new ImagePieceBean();
                imagePieceBean.index = i * columnCount + j;
                imagePieceBean.bitmap = Bitmap.createBitmap(bitmap, j * pieceWidth, i * pieceHeight, pieceWidth,
                        pieceHeight);
                if (rounded) {
                    // The full source width is passed as the radius base width, so every piece
                    // gets the same corner size.
                    imagePieceBean.bitmap = roundCorners(imagePieceBean.bitmap, width);
                }
                parts.add(imagePieceBean);
            }
        }

        return parts;
    }
}
