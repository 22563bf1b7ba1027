/*
 * Wraps an int banner type meant to be one of Shot, LineSplicing or Crop (0 to 2); the constructor
 * stores any int as given.
 */
package com.raldator.scrollshota5.bean;

public class HomeBannerBean {
    private int currentType;
    public static final int Shot = 0;
    public static final int LineSplicing = 1;
    public static final int Crop = 2;

    public HomeBannerBean(int currentType) {
        this.currentType = currentType;
    }

    public int getCurrentType() {
        return currentType;
    }
}
