/*
 * Realm migration that adds a String field named urls to PhotoRealmBean, but only when upgrading
 * from schema version 1. Any other old version passes through unchanged.
 */
package com.raldator.scrollshota5.util;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

public class LongScreenRealmMigration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        //获取schema ,通过它可以创建对象和修改现有对象
        RealmSchema schema = realm.getSchema();
        if (oldVersion == 1) {//数据库版本为1
            //修改存在的表结构，旧表对象PhotoRealmBean
            //动态添加字段,表示urls是String类型
            schema.get("PhotoRealmBean").addField("urls", String.class);
        }
    }
}
