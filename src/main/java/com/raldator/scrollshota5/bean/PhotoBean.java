package com.raldator.scrollshota5.bean;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * One MediaStore image of the picker grid: its row id and its file path.
 */
public class PhotoBean {
    private final long id;
    private final String filePath;

    public PhotoBean(long id, String filePath) {
        this.id = id;
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public Uri getUri() {
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }
}
