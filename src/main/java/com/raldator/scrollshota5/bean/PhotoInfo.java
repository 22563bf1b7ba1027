/*
 * Mutable holder for a photo path, an int selection state and a test flag, each read and written
 * through a plain getter and setter.
 */
package com.raldator.scrollshota5.bean;

public class PhotoInfo {

    private String path;
    /**
     * An int rather than a boolean; the class gives no meaning to particular values.
     */
    private int isSelect;
    private boolean isTest;

    public int getIsSelect() {
        return isSelect;
    }

    public String getPath() {
        return path;
    }

    public boolean isTest() {
        return isTest;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTest(boolean test) {
        isTest = test;
    }
}
