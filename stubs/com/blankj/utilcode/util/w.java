// Stand-in for blankj utilcode's SizeUtils (1.29.0, not served; obfuscated name).
package com.blankj.utilcode.util;

import android.content.res.Resources;

public final class w {

    /** dp2px. */
    public static int a(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
