// Stand-in for blankj utilcode's SPUtils (1.29.0, not served): the default store, shared with
// the obfuscated u and t.
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SPUtils {
    final SharedPreferences sp;

    private SPUtils(SharedPreferences sp) {
        this.sp = sp;
    }

    /** The store of the application that c0.b was given. */
    public static SPUtils getInstance() {
        return new SPUtils(c0.app.getSharedPreferences("spUtils", Context.MODE_PRIVATE));
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    /** The stored string, "" when unset. */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }
}
