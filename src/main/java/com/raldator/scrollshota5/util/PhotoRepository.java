/*
 * Keeps saved images in the default Realm database through one shared instance. Each row is keyed
 * by a random UUID and holds a file name, a create type and a time stamp. Writes open a Realm,
 * change it in a transaction and close it. Deletes also remove the image file and, for create type
 * 2, matching files in the crop folder. Public methods are synchronized on the shared instance.
 */
package com.raldator.scrollshota5.util;

import android.os.Environment;

import com.raldator.scrollshota5.app.App;
import com.raldator.scrollshota5.bean.PhotoRealmBean;
import com.raldator.scrollshota5.util.FileUtils;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.File;
import java.util.List;
import java.util.UUID;

public class PhotoRepository {
    private static PhotoRepository instance;
    private PhotoRepository() {
    }

    public static PhotoRepository getInstance() {
        // The instance is created lazily on the first call.
        if (instance == null) {
            instance = new PhotoRepository();
        }
        return instance;
    }

    public synchronized void deleteByIds(List<String> ids) {
        for (String id : ids) {
            deleteById(id);
        }
    }

    /**
     * 根据id删除
     *
     * @param id
     */
    public synchronized void deleteById(String id) {
        Realm realm = Realm.getDefaultInstance();
        // The query runs before the transaction, and its live results are read and deleted inside
        // it.
        RealmResults<PhotoRealmBean> results = realm.where(PhotoRealmBean.class).equalTo("id", id).findAll();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Nothing to delete when the id matched no row.
                if (results.isEmpty()) {
                    return;
                }
                // Files are located from the first match only, then every matching row is deleted.
                deleteFiles(results.get(0).getUrl(), results.get(0).getCreateType());
                results.deleteAllFromRealm();
            }
        });
        realm.close();
    }

    private void deleteFiles(String name, int createType) {
        // The stored url is a file name appended to the app's save path.
        FileUtils.delete(App.getInstance().getSavePath() + name);
        if (createType == 2) {
            File file = new File(Environment.getExternalStorageDirectory(), "九宫格切图/Crop");
            if (!file.exists()) {
                return;
            }
            final File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                // Drops the last four characters, an extension such as ".jpg", so for "a1.jpg" any
                // file whose name contains "a1" is deleted.
                if (files[i].getName().contains(name.substring(0, name.length() - 4))) {
                    FileUtils.delete(files[i]);
                }
            }
        }
    }

    /**
     * 查询全部，根据时间排序
     *
     * @return
     */
    public synchronized RealmResults<PhotoRealmBean> findAllNewestFirst() {
        Realm realm = Realm.getDefaultInstance();
        // The Realm instance is left open because the returned results are read through it.
        return realm.where(PhotoRealmBean.class).sort("timeStamp", Sort.DESCENDING).findAll();
    }

    /**
     * 插入
     *
     * @param url
     */
    public synchronized void insert(String url, int createType) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // A random UUID is the primary key, and the current time stamp orders rows for
        // findAllNewestFirst.
        PhotoRealmBean bean = realm.createObject(PhotoRealmBean.class, UUID.randomUUID().toString());
        bean.setUrl(url);
        bean.setCreateType(createType);
        bean.setTimeStamp(System.currentTimeMillis());
        realm.commitTransaction();
        realm.close();

    }

    public synchronized void insertWithUrls(String url,String urls, int createType) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        PhotoRealmBean bean = realm.createObject(PhotoRealmBean.class, UUID.randomUUID().toString());
        bean.setUrl(url);
        // Works like insert, but also stores the urls string.
        bean.setUrls(urls);
        bean.setCreateType(createType);
        bean.setTimeStamp(System.currentTimeMillis());
        realm.commitTransaction();
        realm.close();

    }
}
