/*
 * setup must run before loadAlbums, because loadAlbums queries through the stored activity.
 * loadAlbums reads every image newest first in one MediaStore query, builds the all-photos entry
 * and one entry per bucket in a single pass, and then fills albums. Both the list adapter and the
 * click handler read that list, so a tapped row's position picks its AlbumBean.
 */
package com.raldator.scrollshota5.view.picker;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raldator.scrollshota5.R;
import com.raldator.scrollshota5.bean.AlbumBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Fills the album list of the picker: the all-photos album, then one row per MediaStore bucket,
 * each with its newest image as cover and its image count.
 */
public class AlbumPicker {
    /**
     * Shared by the adapter and the click handler, so a row position is an index into this list.
     */
    private final List<AlbumBean> albums = new ArrayList<>();
    private final AlbumAdapter albumAdapter = new AlbumAdapter();
    /**
     * Null until setup runs.
     */
    private Activity activity;

    public void setup(Activity activity, ListView listView, AlbumSelectListener listener) {
        this.activity = activity;
        listView.setAdapter(albumAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> listener.onAlbumSelected(albums.get(position)));
    }

    public void loadAlbums() {
        albums.clear();
        AlbumBean all = null;
        // LinkedHashMap keeps buckets in the order their first row appears, so the bucket with the
        // newest image is listed first.
        Map<String, AlbumBean> buckets = new LinkedHashMap<>();
        // Column indexes below: 0 bucket id, 1 _id, 2 bucket name, 3 file path. The cursor is
        // closed by try-with-resources, and a null cursor is checked in the loop.
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                // Rows come newest first, so the first row of each bucket is its cover.
                if (all == null) {
                    all = new AlbumBean(AlbumBean.ALBUM_ID_ALL, cursor.getLong(1),
                            activity.getString(AlbumBean.ALBUM_NAME_ALL_RES_ID), 0, cursor.getString(3));
                }
                // Each row counts once for all photos and once for its bucket; for example, 3
                // images in one bucket and 2 in another give counts 5, 3 and 2.
                all.addCaptureCount();
                AlbumBean bucket = buckets.get(cursor.getString(0));
                if (bucket == null) {
                    bucket = new AlbumBean(cursor.getString(0), cursor.getLong(1), cursor.getString(2), 0, cursor.getString(3));
                    buckets.put(cursor.getString(0), bucket);
                }
                bucket.addCaptureCount();
            }
        }
        // With no images the list stays empty and has no all-photos row.
        if (all != null) {
            albums.add(all);
            albums.addAll(buckets.values());
        }
        // Called even when empty, so rows from an earlier load disappear.
        albumAdapter.notifyDataSetChanged();
    }

    public interface AlbumSelectListener {
        void onAlbumSelected(AlbumBean album);
    }

    private class AlbumAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return albums.size();
        }

        @Override
        public Object getItem(int position) {
            return albums.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A reused row has its cover, name and count all set again, so it shows nothing from
            // its earlier album.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album, parent, false);
            AlbumBean album = albums.get(position);
            ImageLoader.getInstance().getEngine().loadImage(view.findViewById(R.id.iv_cover), album.buildCoverUri());
            ((TextView) view.findViewById(R.id.tv_name)).setText(album.getDisplayName());
            ((TextView) view.findViewById(R.id.tv_count)).setText(String.valueOf(album.getCount()));
            return view;
        }
    }
}
