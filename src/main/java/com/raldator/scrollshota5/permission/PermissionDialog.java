package com.raldator.scrollshota5.permission;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Explains why a permission is needed before the caller asks the system for it. The dialog only
 * reports the choice; the caller makes the request.
 */
public class PermissionDialog {

    public interface PermissionListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * type 1: web long screenshot (screen recording); 4: saving a splice; 5 and 6: reading pictures
     * for the line splicing and nine-grid tabs. Back does not close it, so one of the two buttons
     * always answers.
     */
    public static void showPermissionDialog(Context context, int type, PermissionListener listener) {
        String message;
        switch (type) {
            case 1:
                message = "网页长截图需要录制屏幕，开始后请在系统弹窗中允许录屏，截图只保存在本机。";
                break;
            case 4:
                message = "保存拼接好的图片需要存储权限，用于把图片保存到手机相册。";
                break;
            default:
                message = "选择图片需要存储权限，用于读取手机相册中的图片并保存制作结果。";
                break;
        }
        new AlertDialog.Builder(context)
                .setTitle("权限说明")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> listener.onConfirm())
                .setNegativeButton("取消", (dialog, which) -> listener.onCancel())
                .show();
    }
}
