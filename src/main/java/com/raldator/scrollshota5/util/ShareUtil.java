/*
 * Each public method turns works or plain paths into file paths and passes them to send. send
 * keeps only existing files, wraps them as FileProvider content uris with read access granted, and
 * picks a single or multiple send intent. Methods given a fixed component open that app's screen
 * directly and fall back to the chooser when it cannot be resolved. Paths of works come from
 * FileUtils.getAppPath, and nine-grid pieces from FileUtils.getCropPath.
 */
package com.raldator.scrollshota5.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.raldator.scrollshota5.bean.PhotoRealmBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shares saved pictures with other apps through the app's FileProvider
 * (authority package name + ".fileprovider").
 */
public class ShareUtil {

    /**
     * Package names paired with an activity class name in a ComponentName by the targeted share
     * methods.
     */
    private static final String WEIXIN = "com.tencent.mm";
    private static final String QQ = "com.tencent.mobileqq";

    /**
     * Shares the saved picture of one work.
     */
    public static void share(Activity activity, PhotoRealmBean photo) {
        send(activity, Collections.singletonList(FileUtils.getAppPath(photo.realmGet$url())), null);
    }

    /**
     * Shares the pieces of a nine-grid cut (createType 2); any other work shares its picture.
     */
    public static void sharePhoto(Activity activity, PhotoRealmBean photo) {
        // A createType 2 work with no stored urls also falls back to its single picture.
        if (photo.realmGet$createType() != 2 || TextUtils.isEmpty(photo.realmGet$urls())) {
            share(activity, photo);
            return;
        }
        List<String> paths = new ArrayList<>();
        // urls is a comma-separated list of piece names; "a,b,c" gives three crop paths, and a
        // trailing comma adds nothing because split drops trailing empty strings.
        for (String piece : photo.realmGet$urls().split(",")) {
            paths.add(FileUtils.getCropPath(piece));
        }
        send(activity, paths, null);
    }

    /**
     * Shares the saved pictures of several works in one chooser.
     */
    public static void sharePhotos(Activity activity, List<PhotoRealmBean> photos) {
        // One path per work; send later drops any work whose file is gone.
        List<String> paths = new ArrayList<>();
        for (PhotoRealmBean photo : photos) {
            paths.add(FileUtils.getAppPath(photo.realmGet$url()));
        }
        send(activity, paths, null);
    }

    public static void shareToWeixin(Activity activity, List<String> imagePaths) {
        // Several paths go as ACTION_SEND_MULTIPLE to this same component.
        send(activity, imagePaths, new ComponentName(WEIXIN, "com.tencent.mm.ui.tools.ShareImgUI"));
    }

    /**
     * WeChat moments.
     */
    public static void shareToWeixinFriend(Activity activity, String path) {
        send(activity, Collections.singletonList(path),
                new ComponentName(WEIXIN, "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
    }

    public static void shareToQQ(Activity activity, String path) {
        send(activity, Collections.singletonList(path),
                new ComponentName(QQ, "com.tencent.mobileqq.activity.JumpActivity"));
    }

    /**
     * Sends the files that exist, one with ACTION_SEND, several with ACTION_SEND_MULTIPLE: to the
     * target app when it is installed, otherwise through the chooser.
     */
    private static void send(Activity activity, List<String> paths, ComponentName target) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            File file = new File(path);
            // Missing files are skipped without notice; the toast appears only if none remain.
            if (file.exists()) {
                // getUriForFile throws IllegalArgumentException for a file outside the provider's
                // configured paths.
                uris.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
            }
        }
        if (uris.isEmpty()) {
            ScreenshotUtils.showToast(activity, "分享文件不存在");
            return;
        }
        // One uri is sent as a single EXTRA_STREAM uri, and two or more as a uri list, because
        // receivers read the two forms differently.
        Intent intent = new Intent(uris.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        if (uris.size() == 1) {
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        // Lets the receiving app read the content uris it is given.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (target != null) {
            intent.setComponent(target);
            // This returns null when the component cannot be resolved, for example when the app is
            // not installed; the component is then cleared so the chooser lists every image
            // receiver.
            if (intent.resolveActivityInfo(activity.getPackageManager(), 0) != null) {
                activity.startActivity(intent);
                return;
            }
            intent.setComponent(null);
        }
        activity.startActivity(Intent.createChooser(intent, "分享到"));
    }
}
