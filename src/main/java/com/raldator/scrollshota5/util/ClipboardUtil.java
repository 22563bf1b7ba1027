/*
 * Returns the first clipboard item's text when it contains "http" anywhere, otherwise an empty
 * string.
 */
package com.raldator.scrollshota5.util;

import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtil {
    /**
     * 获取剪切板链接
     */
    public static String getClipboardUrl(Context context) {
        //获取剪切板管理者
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            if (clipboard.hasPrimaryClip()
                    && clipboard.getPrimaryClip() != null
                    && clipboard.getPrimaryClip().getItemCount() > 0) {
                // An item with no text becomes the string "null" through String.valueOf, which
                // lacks "http", so it also yields an empty string.
                String url = String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText());
                if (url.contains("http")){
                    return url;
                }
            }
        }
        return "";
    }
}
