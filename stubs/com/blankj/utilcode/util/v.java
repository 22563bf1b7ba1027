// Stand-in for blankj utilcode's ScreenUtils (1.29.0, not served; obfuscated name).
package com.blankj.utilcode.util;

import android.util.DisplayMetrics;

public final class v {

    private static DisplayMetrics metrics() {
        return c0.app.getResources().getDisplayMetrics();
    }

    /** Screen density in dpi. */
    public static int b() {
        return metrics().densityDpi;
    }

    /** Screen height in px. */
    public static int c() {
        return metrics().heightPixels;
    }

    /** Screen width in px. */
    public static int d() {
        return metrics().widthPixels;
    }
}
