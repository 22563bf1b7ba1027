/*
 * Record of a path and an intoRoad string; extending LitePalSupport lets LitePal persist each
 * instance as a table row through methods such as save.
 */
package com.raldator.scrollshota5.bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class WaterHistoryBean extends LitePalSupport implements Serializable {

    private String path;
    private String intoRoad;

    public String getIntoRoad() {
        return intoRoad;
    }

    public String getPath() {
        return path;
    }

    public void setIntoRoad(String intoRoad) {
        this.intoRoad = intoRoad;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
