/*
 * Static helpers for screenshot work: unit and size math, flipping and encoding bitmaps, and
 * writing PNGs to the external cache or to public storage with a media-scan broadcast. It also
 * holds small app-level checks. checkParams fetches remote parameters through BFYRequest, first
 * asking for a server timestamp and falling back to the device clock. The only state kept here is
 * the cached screen width and height; the FirstPhoto counter lives in PreferenceUtil.
 */
package com.raldator.scrollshota5.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Toast;

import com.raldator.scrollshota5.app.App;
import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.request.BFYRequest;
import com.raldator.zh.bafenyilib.request.BFYRequestListener;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

public class ScreenshotUtils {

    /**
     * Cached on first read, with 0 meaning not read yet. Later calls return the cached value
     * whatever Activity is passed, so the value does not follow rotation.
     */
    private static int screenWidth;
    private static int screenHeight;

    /**
     * The cast truncates, so 1.5 px becomes 1.
     */
    public static int dpToPx(Resources resources, int dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, resources.getDisplayMetrics());
    }

    // 翻转位图（true 为垂直翻转，否则水平翻转）
    public static Bitmap flipBitmap(Bitmap original, boolean flipVertical) {
        // Scaling by -1 on one axis mirrors the image. createBitmap shifts the result back into
        // positive coordinates, so the output keeps the same size.
        int width = original.getWidth();
        int height = original.getHeight();
        Matrix matrix = new Matrix();

        if (flipVertical) {
            matrix.postScale(1, -1);
        } else {
            matrix.postScale(-1, 1);
        }

        // The original is recycled right after this, so callers must keep only the returned
        // bitmap.
        Bitmap flippedBitmap = Bitmap.createBitmap(original, 0, 0, width, height, matrix, true);
        original.recycle(); // 释放原位图内存
        return flippedBitmap;
    }

    /**
     * Returns lossless PNG bytes, or null when an IOException is caught.
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap) {
        byte[] imageData = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            baos.flush();
            imageData = baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return imageData;
    }


    /**
     * Returns "" when storage is not mounted, so callers that append "/shard" end up with the
     * root-level path "/shard".
     */
    public static String getExternalStoragePath() {
        File sdFile = null;
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            sdFile = Environment.getExternalStorageDirectory();
        }
        return sdFile != null?sdFile.toString():"";
    }

    /**
     * The defaults are returned unchanged unless the text contains "open". Fields are filled in
     * order, so if a later key such as "url" is missing, the earlier ones keep their parsed values
     * and the rest keep their defaults.
     */
    public static String[] parseAdConfig(String dataJson) {
        String[] adConfig = new String[]{"off", "xxx", "aa"};
        if (dataJson.contains("open")) {
            try {
                JSONObject jsonObject = new JSONObject(dataJson);
                adConfig[0] = jsonObject.getString("open");
                adConfig[1] = jsonObject.getString("png");
                adConfig[2] = jsonObject.getString("url");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return adConfig;
    }

    public static int getScreenHeight(Activity activity) {
        if (screenHeight == 0) {
            //屏幕高度
            DisplayMetrics dm = new DisplayMetrics();
            //调用getMetrics()方法获取屏幕大小
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            //获得当前屏幕的像素高度
            screenHeight = dm.heightPixels;
        }
        return screenHeight;
    }

    public static int getScreenWidth(Activity activity) {
        if (screenWidth == 0) {
            //屏幕宽度
            DisplayMetrics dm = new DisplayMetrics();
            //调用getMetrics()方法获取屏幕大小
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            //获得当前屏幕的像素宽度
            screenWidth = dm.widthPixels;
        }
        return screenWidth;
    }

    /**
     * Fits the bitmap inside 350 x 700 while keeping its aspect ratio, applying the width limit
     * first and then the height limit. A null or empty bitmap gets 250 x 250. Example: 1080 x 2400
     * becomes 350 x 777 after the width step, then 315 x 700.
     */
    public static int[] getScaledSize(Bitmap bitmap) {
        int[] size = {250, 250};
        if (bitmap == null) {
            return size;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= 0 || height <= 0) {
            return size;
        }
        int limitWidth = 350;
        int limitHeight = 700;
        int scaled;
        if (width > limitWidth) {
            //如果宽度大于限制宽度，则缩放高度
            scaled = height * limitWidth / width;
            height = scaled;
            width = limitWidth;
        }
        if (height > limitHeight) {
            //如果高度大于限制高度，则缩放宽度
            scaled = width * limitHeight / height;
            height = limitHeight;
            width = scaled;
        }
        size[0] = width;
        size[1] = height;
        return size;
    }

    /**
     * Parses dot-separated year.month.day text. DAY_OF_WEEK runs from 1 for Sunday to 7 for
     * Saturday, so subtracting 1 maps Monday to 1 and Sunday to 0, which falls to the default. A
     * parse failure also gives Sunday.
     */
    public static String getWeekdayName(String timeString) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        try {
            cal.setTime(sdf.parse(timeString));
            switch (cal.get(Calendar.DAY_OF_WEEK) - 1) {
                case 1:
                    return "星期一";
                case 2:
                    return "星期二";
                case 3:
                    return "星期三";
                case 4:
                    return "星期四";
                case 5:
                    return "星期五";
                case 6:
                    return "星期六";
                default:
                    return "星期日";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "星期日";
    }

    /**
     * Receives whether the remote parameter fetch succeeded.
     */
    public interface ResultCallback {
        void onResult(boolean result);
    }

    public static void checkParams(final ResultCallback callback) {
        // Read before any request, so the isAudit reset below depends on this value at call time,
        // not on what getParams loads.
        final boolean updateVersionEmpty = BFYConfig.getOtherParamsForKey("update_version", "").equals("");
        BFYRequest.getTimeStamp(new BFYRequestListener.TimeStampResult() {
            @Override
            public void onResult(boolean result, String timestamp) {
                if(result) {
                    BFYRequest.getParams(timestamp, BFYConfig.getLastUpdateTime(), new BFYRequestListener.GetParamsResult() {
                        @Override
                        public void onResult(boolean result) {
                            Log.e("asfafa0","asd= "+BFYConfig.getOtherParamsForKey("isNeedAmend",""));
                            // The callback runs before isAudit is written, so code inside it still
                            // sees the previous isAudit value.
                            callback.onResult(result);
                            if (updateVersionEmpty) {
                                PreferenceUtil.put("isAudit",false);
                            }
                        }
                    });
                } else {
                    // If the server timestamp request fails, the device clock in seconds is used
                    // instead, so getParams runs either way.
                    BFYRequest.getParams(String.valueOf(System.currentTimeMillis()/1000),
                            BFYConfig.getLastUpdateTime(),
                            new BFYRequestListener.GetParamsResult() {
                                @Override
                                public void onResult(boolean result) {
                                    callback.onResult(result);
                                    if (updateVersionEmpty) {
                                        PreferenceUtil.put("isAudit",false);
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * True only when review state is off and ad state is on.
     */
    public static boolean shouldShowAd() {
        return !BFYMethod.isReviewState() && BFYMethod.isShowAdState();
    }

    /**
     * True when shouldShowAd is false or the App reports a VIP user.
     */
    public static boolean canShowInterstitial() {
        return !shouldShowAd() || App.getInstance().isVipUser();
    }

    /**
     * The counter is incremented before writing, so each call gets a new name even if the write
     * fails: a stored 3 writes first3.png and leaves 4. Returns the full path, or "" on
     * IOException.
     */
    public static String saveFirstPhoto(Bitmap bitmap, Context context) {
        int firstphotoid = PreferenceUtil.getInt("firstphotoid", 0);
        PreferenceUtil.put("firstphotoid", firstphotoid + 1);
        File file = new File(context.getExternalCacheDir() + "/FirstPhoto");
        if (!file.exists()) {
            file.mkdirs();
        }
        String fileName = context.getExternalCacheDir() + "/FirstPhoto/" + "first" + firstphotoid + ".png";
        File destFile = new File(fileName);
        if (destFile.exists()) {
            destFile.delete();
        }
        try (BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(destFile))) {
            //第一个参数为图片的压缩格式，第二个参数为图片质量，第三个参数为输出流。
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            os.flush();
            return fileName;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Creates the FirstPhoto folder but writes to filePath, whatever folder that names. Write
     * errors are only printed.
     */
    public static void saveBitmapToCache(Bitmap bitmap, Context context, String filePath) {
        File file = new File(context.getExternalCacheDir() + "/FirstPhoto");
        if (!file.exists()) {
            file.mkdirs();
        }
        File destFile = new File(filePath);
        try (BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(destFile))) {
            //第一个参数为图片的压缩格式，第二个参数为图片质量，第三个参数为输出流。
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            os.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存图片
     */
    public static void saveShardImage(Bitmap bm, String picName, Context context) throws IOException {
        String filesDir = getExternalStoragePath() + "/shard";
        try {
            File tmpDir = new File(filesDir);
            String filePath = filesDir + "/" + picName;
            File f = new File(filePath);
            if (!tmpDir.exists()) {
                tmpDir.mkdirs();
            }
            if (!f.exists()) {
                f.createNewFile();
            }
            try (FileOutputStream out = new FileOutputStream(f)) {
                bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            }

            Intent media = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.parse("file://" + filePath);
            media.setData(contentUri);
            context.sendBroadcast(media);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * 保存图片
     */
    public static void saveWaterCameraImage(Bitmap bm, String picName, Context context) throws IOException {
        // Same steps as saveShardImage, but in the "waterCamera" folder.
        String filesDir = getExternalStoragePath() + "/waterCamera";
        try {
            File tmpDir = new File(filesDir);
            String filePath = filesDir + "/" + picName;
            File f = new File(filePath);
            if (!tmpDir.exists()) {
                tmpDir.mkdirs();
            }
            if (!f.exists()) {
                f.createNewFile();
            }
            try (FileOutputStream out = new FileOutputStream(f)) {
                bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            }

            Intent media = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.parse("file://" + filePath);
            media.setData(contentUri);
            context.sendBroadcast(media);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

    }


    /**
     * Shown with the long duration.
     */
    public static void showToast(Context context, String content) {
        Toast.makeText(context,content,Toast.LENGTH_LONG).show();
    }
}
