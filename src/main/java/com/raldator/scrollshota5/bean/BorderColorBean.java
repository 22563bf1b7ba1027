/*
 * Serializable pair of a resource id and a color value.
 */
package com.raldator.scrollshota5.bean;

import java.io.Serializable;

public class BorderColorBean implements Serializable {
    public int res;
    public int color;

    public BorderColorBean() {
    }
}
