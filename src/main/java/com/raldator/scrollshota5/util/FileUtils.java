/*
 * Static file helpers: recursive deletion, existence checks, building paths under the app's save
 * directory, looking up a MediaStore image URI by file name, and writing a bitmap as JPEG to
 * external storage. The methods share no state. The path builders read the save directory from the
 * App singleton on each call.
 */
package com.raldator.scrollshota5.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.raldator.scrollshota5.app.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class FileUtils {

    /**
     * 删除文件(文件夹)
     *
     * @param file 待删除的文件(文件夹)
     * @return 删除结果
     */
    public static boolean deleteFile(File file) {
        // A missing file counts as deleted and returns true. File.delete returns false for a
        // directory that still has entries, which is why delete(File) clears its children first.
        if (file.exists())
            return file.delete();
        else return true;
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean delete(String filePath) {
        return delete(new File(filePath));
    }

    /**
     * Depth-first: children are removed before their parent, so the directory is empty when
     * deleteFile runs. listFiles returns null for a plain file or an unreadable directory, which
     * ends the recursion. Results for the children are ignored; only the top-level result is
     * returned, and it is false if anything was left inside.
     */
    public static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return deleteFile(file);
    }

    /**
     * 判断文件是否存在
     *
     * @param filePath 待判断的文件路径
     * @return 判断结果
     */
    public static boolean fileExists(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    public static String getCropPath(String imageName) {
        return App.getInstance().getSavePath() + "/Crop/" + imageName;
    }

    /**
     * Appends imageName directly with no separator, unlike getCropPath, which inserts "/Crop/".
     */
    public static String getAppPath(String imageName) {
        return App.getInstance().getSavePath() + imageName;
    }

    /**
     * 从路径中查找Uri
     *
     * @param context context
     * @param path    路径
     * @return 查找到的uri，未找到返回<code>null</code>
     */
    public static Uri findImageUri(Context context, String path) {
        // Matches on DISPLAY_NAME only: the text after the last '/' becomes the query argument, so
        // "/sdcard/Pictures/a.png" gives "a.png", and a path without '/' is used whole because
        // lastIndexOf returns -1. If several images share the name, only the first row is used.
        Uri picUri = null;
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // 根据图片名筛选获得查找到的Cursor
        Cursor cursor = context.getContentResolver().query(uri, null,
                MediaStore.Images.Media.DISPLAY_NAME + "= ?",
                new String[]{path.substring(path.lastIndexOf("/") + 1)}, null);
        // A null cursor means the query returned nothing to read, and there is nothing to close.
        if (cursor == null) {
            return null;
        }
        // 解析Cursor获取id
        if (cursor.moveToFirst()) {
            int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            long id = cursor.getLong(idIndex);
            picUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        }
        cursor.close();
        return picUri;
    }

    /**
     * mkdir creates only the last folder level. If the folder cannot be made, opening the stream
     * throws FileNotFoundException, an IOException, and the method returns null.
     */
    public static File saveJpegToFolder(Bitmap jpegBitmap) {
        File folder = new File(Environment.getExternalStorageDirectory(), "九宫格切图");
        if (!folder.exists()) {
            folder.mkdir();
        }
        String uuid = UUID.randomUUID().toString();
        // The random UUID keeps names unique, and the fixed "_0" suffix gives names of the form
        // <uuid>_0.jpeg.
        String filename = uuid + "_" + 0 + ".jpeg";
        File file = new File(folder, filename);

        try (FileOutputStream fos = new FileOutputStream(file)) {
            jpegBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            // The stream is closed before the file is handed back.
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
