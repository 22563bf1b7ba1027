package com.raldator.scrollshota5.view.picker;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.raldator.scrollshota5.adapter.PhotoAdapter;
import com.raldator.scrollshota5.bean.AlbumBean;
import com.raldator.scrollshota5.bean.PhotoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the picker grid's photos (the device's MediaStore images, all or one album's, newest
 * first) and the selected file paths in the order they were picked.
 */
public class SelectionManager {
    private final List<PhotoBean> photos = new ArrayList<>();
    private final ArrayList<String> selectedPaths = new ArrayList<>();
    private Activity activity;
    private PhotoAdapter adapter;
    private int maxCount;
    /**
     * Bucket of the album shown; null shows every image.
     */
    private String bucketId;

    public void setup(Activity activity, RecyclerView recyclerView, PhotoAdapter.PhotoActionListener listener,
                      int maxCount, int rowCount, int mode) {
        this.activity = activity;
        this.maxCount = maxCount;
        adapter = new PhotoAdapter(this, photos, listener, mode);
        recyclerView.setAdapter(adapter);
    }

    public void startLoading(Activity activity) {
        photos.clear();
        String selection = bucketId == null ? null : MediaStore.Images.Media.BUCKET_ID + "=?";
        String[] args = bucketId == null ? null : new String[]{bucketId};
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, selection, args,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                if (cursor.getString(1) != null) {
                    photos.add(new PhotoBean(cursor.getLong(0), cursor.getString(1)));
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void switchAlbum(AlbumBean album) {
        bucketId = album.isAll() ? null : album.getId();
        startLoading(activity);
    }

    /**
     * Gives the content Uris of the grid's photos, in grid order, so a grid position is also a
     * position in the list.
     */
    public void loadUris(UriLoadCallback callback) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (PhotoBean photo : photos) {
            uris.add(photo.getUri());
        }
        callback.onUrisLoaded(uris);
    }

    /**
     * The live list: callers read the order from it, and the adapter adds and removes paths in it.
     */
    public ArrayList<String> getSelectedPaths() {
        return selectedPaths;
    }

    public void setSelectedPaths(ArrayList<String> paths) {
        // A copy first: the list handed back may be the live selection itself.
        ArrayList<String> chosen = paths == null ? new ArrayList<>() : new ArrayList<>(paths);
        selectedPaths.clear();
        selectedPaths.addAll(chosen);
        adapter.notifyDataSetChanged();
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }
}
