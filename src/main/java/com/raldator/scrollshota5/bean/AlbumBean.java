/*
 * Describes one image bucket (album) built either from a MediaStore images cursor row or from a
 * Parcel. It holds the bucket id, cover image id, display name, item count and a data path. The id
 * "-1" marks the combined all-images album, whose name comes from a string resource. The count is
 * the only field that can change after construction. The Parcel write and read use the same field
 * order, so instances can pass between Android components.
 */
package com.raldator.scrollshota5.bean;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.raldator.scrollshota5.R;

public class AlbumBean implements Parcelable {
    @StringRes
    public static final int ALBUM_NAME_ALL_RES_ID = R.string.system_album;
    /**
     * Sentinel id "-1" that isAll compares against, so any album built with this id counts as the
     * combined one.
     */
    public static final String ALBUM_ID_ALL = String.valueOf(-1);
    public static final Creator<AlbumBean> CREATOR = new Creator<AlbumBean>() {
        @Override
        public AlbumBean createFromParcel(Parcel in) {
            return new AlbumBean(in);
        }

        @Override
        public AlbumBean[] newArray(int size) {
            return new AlbumBean[size];
        }
    };
    private final String id;
    private final String displayName;
    private final long coverId;
    /**
     * Not final because addCaptureCount increments it after construction.
     */
    private long count;
    private final String data;

    public AlbumBean(String id, long coverId, String albumName, long bucketCount, String data) {
        this.id = id;
        this.coverId = coverId;
        this.displayName = albumName;
        this.count = bucketCount;
        this.data = data;
    }

    /**
     * Reads the row the cursor is on without moving it. Bucket id, cover id, name and data are
     * looked up by column name, but the count is read from column index 4 by position, so the
     * query's projection must put the count there.
     */
    public static AlbumBean valueOf(Cursor cursor) {
        return new AlbumBean(
                cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID)),
                cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID)),
                cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)),
                cursor.getLong(4), //bucketCount
                cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
    }

    public void addCaptureCount() {
        count++;
    }

    /**
     * 构建封面图片的Uri
     */
    public Uri buildCoverUri() {
        // Appends coverId to the external images content URI, so the cover resolves to the single
        // image row with that id.
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, coverId);
    }

    public long getCount() {
        return count;
    }

    public String getData() {
        return data;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getId() {
        return id;
    }

    public boolean isAll() {
        return ALBUM_ID_ALL.equals(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Order must match the Parcel constructor (id, coverId, displayName, count, data);
        // reordering either side reads values into the wrong fields.
        dest.writeString(this.id);
        dest.writeLong(this.coverId);
        dest.writeString(this.displayName);
        dest.writeLong(this.count);
        dest.writeString(this.data);
    }

    protected AlbumBean(@NonNull Parcel in) {
        this.id = in.readString();
        this.coverId = in.readLong();
        this.displayName = in.readString();
        this.count = in.readLong();
        this.data = in.readString();
    }
}
