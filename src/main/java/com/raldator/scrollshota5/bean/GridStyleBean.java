/*
 * Serializable grid style: a rounded flag, counts along x and y, normal and highlighted icon
 * resources, and an aspect ratio.
 */
package com.raldator.scrollshota5.bean;

import java.io.Serializable;

public class GridStyleBean implements Serializable {
    public boolean isRound;
    public int numX;
    public int numY;
    public int iconRes;
    public int iconResHl;
    public float aspectRatio;
    public GridStyleBean() {
    }
}
