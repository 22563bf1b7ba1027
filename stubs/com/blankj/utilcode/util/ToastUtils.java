// Stand-in for blankj utilcode's ToastUtils (1.29.0, not served; the app calls obfuscated method
// names): short toasts, shown on the main thread.
package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {

    public static void r(int resId) {
        s(c0.app.getString(resId));
    }

    public static void s(CharSequence text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(c0.app, text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> s(text));
        }
    }

    public static void t(String text) {
        s(text);
    }
}
