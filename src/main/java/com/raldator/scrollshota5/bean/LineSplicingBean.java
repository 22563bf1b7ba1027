package com.raldator.scrollshota5.bean;

import java.io.Serializable;

/**
 * Holds a width, a height and an image file path for one line-splicing item.
 */
public class LineSplicingBean implements Serializable {
    public int width;
    public int height;
    public String path;

    public LineSplicingBean() {
    }
}
