package com.raldator.scrollshota5.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm-stored photo record keyed by id. Two records cannot share an id.
 */
public class PhotoRealmBean extends RealmObject {

    @PrimaryKey
    private String id;
    public long timeStamp;
    public String url;
    public String urls;
    public int createType;
    public String getId() {
        return id;
    }

    // The realmGet$/realmSet$ names are the accessors Realm's transformer adds; they are written
    // out here and read the same fields as the plain getters.
    public String realmGet$url() {
        return url;
    }

    public void realmSet$url(String url) {
        this.url = url;
    }

    public String realmGet$urls() {
        return urls;
    }

    public int realmGet$createType() {
        return createType;
    }

    public String getUrl() {
        return url;
    }

    public int getCreateType() {
        return createType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }

    public void setCreateType(int createType) {
        this.createType = createType;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
