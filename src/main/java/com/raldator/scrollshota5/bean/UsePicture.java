/*
 * Serializable picture record holding a small icon resource id, a Bitmap, a file path and a width
 * and height, each reached through a plain getter and setter.
 */
package com.raldator.scrollshota5.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

/***  图片实体类   */
public class UsePicture implements Serializable {
    /***  小图标的资源文件中int   */
    private int src;
    //实例化的图片
    private Bitmap picture;

    /**
     * Path, width and height are stored exactly as set; nothing here derives them from the bitmap
     * or from each other, so callers must keep them consistent.
     */
    private String path;
    private int width;
    private int height;

    public int getHeight() {
        return height;
    }

    public String getPath() {
        return path;
    }

    public Bitmap getPicture() {
        return picture;
    }

    public int getSrc() {
        return src;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPicture(Bitmap picture) {
        this.picture = picture;
    }

    public void setSrc(int src) {
        this.src = src;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
