/*
 * Pairs an index with a bitmap; a new instance starts at index 0 with no bitmap.
 */
package com.raldator.scrollshota5.bean;

import android.graphics.Bitmap;

public class ImagePieceBean {
    public int index;
    public Bitmap bitmap;

    public ImagePieceBean() {
        this.index = 0;
        this.bitmap = null;
    }
}
