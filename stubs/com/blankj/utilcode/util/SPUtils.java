// Stand-in for blankj utilcode's SPUtils (1.29.0, not served): the default store, shared with
// the obfuscated u and t.
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SPUtils {
    private static SPUtils instance;
    final SharedPreferences sp;

    private SPUtils(SharedPreferences sp) {
        this.sp = sp;
    }

    public static synchronized SPUtils getInstance() {
        if (instance == null) {
            instance = new SPUtils(c0.app.getSharedPreferences("spUtils", Context.MODE_PRIVATE));
        }
        return instance;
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
