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
}
