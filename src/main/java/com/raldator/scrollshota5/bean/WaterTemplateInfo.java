/*
 * Mutable description of one watermark template: string id, classes, color, type and vip values
 * plus an int src, each with a plain getter and setter.
 */
package com.raldator.scrollshota5.bean;

public class WaterTemplateInfo {

    private String classes;
    private String color;
    private String id;
    /**
     * The only int field; the other five are strings.
     */
    private int src;
    private String type;
    /**
     * Held as text rather than a boolean, so callers compare its string value; it stays null until
     * setVip is called.
     */
    private String vip;

    public String getClasses() {
        return classes;
    }

    public String getColor() {
        return color;
    }

    public String getId() {
        return id;
    }

    public int getSrc() {
        return src;
    }

    public String getType() {
        return type;
    }

    public String getVip() {
        return vip;
    }

    public void setClasses(String classes) {
        this.classes = classes;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSrc(int src) {
        this.src = src;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
