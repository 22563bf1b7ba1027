/*
 * Serializable picture entry: id, a main url plus a url list, a creation type, a crop x value and
 * a selection flag.
 */
package com.raldator.scrollshota5.bean;

import java.io.Serializable;
import java.util.List;

public class PictureLookBean implements Serializable {

    public String id;
    public String url;
    public List<String> urls;
    public int createType;
    public int cropX;
    public boolean isSel;

    public PictureLookBean() {
    }
}
