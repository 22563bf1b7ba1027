package com.raldator.scrollshota5;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's pictures for tests: Robolectric has no MediaStore, so this writes real JPEG files
 * under the external storage dir and serves them as the provider of authority "media" (columns
 * _id, _data, bucket_id, bucket_display_name, date_added; a row id in the Uri or a "column=?"
 * selection narrows the rows; "date_added DESC" gives the newest first). Bitmaps are real only
 * in @GraphicsMode(NATIVE).
 */
public class TestMedia extends ContentProvider {
    private final List<File> files = new ArrayList<>();

    /**
     * Writes count pictures (picture i is 60 x (40 + 10 i) px, a colour each), added oldest first,
     * and makes them the media store; returns their paths in that order (row ids 1..count).
     */
    public static List<String> install(int count) throws IOException {
        TestMedia media = Robolectric.setupContentProvider(TestMedia.class, "media");
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = Bitmap.createBitmap(60, 40 + 10 * i, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.HSVToColor(new float[]{i * 36f, 0.8f, 0.9f}));
            File file = new File(dir, "photo" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            media.files.add(file);
            paths.add(file.getPath());
        }
        return paths;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        String last = uri.getLastPathSegment();
        boolean newestFirst = sortOrder != null && sortOrder.endsWith("DESC");
        for (int n = 0; n < files.size(); n++) {
            int i = newestFirst ? files.size() - 1 - n : n;
            if (last.matches("\\d+") && Long.parseLong(last) != i + 1
                    || selection != null && !value(selection.substring(0, selection.indexOf('=')), i).equals(args[0])) {
                continue;
            }
            MatrixCursor.RowBuilder row = cursor.newRow();
            for (String column : projection) {
                row.add(value(column, i));
            }
        }
        return cursor;
    }

    private String value(String column, int i) {
        File file = files.get(i);
        switch (column) {
            case "_id":
                return String.valueOf(i + 1);
            case "_data":
                return file.getPath();
            case "bucket_id":
                return String.valueOf(file.getParent().hashCode());
            case "bucket_display_name":
                return file.getParentFile().getName();
            default: // date_added
                return String.valueOf(1700000000 + i);
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
