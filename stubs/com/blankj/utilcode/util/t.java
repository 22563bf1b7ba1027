// Stand-in for blankj utilcode's SPStaticUtils (1.29.0, not served; obfuscated name): strings in
// the default store.
package com.blankj.utilcode.util;

public final class t {

    /** getString. */
    public static String b(String key, String defaultValue) {
        return SPUtils.getInstance().sp.getString(key, defaultValue);
    }

    /** put String. */
    public static void d(String key, String value) {
        SPUtils.getInstance().sp.edit().putString(key, value).apply();
    }
}
