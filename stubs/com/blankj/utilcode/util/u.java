// Stand-in for blankj utilcode's SPUtils under its obfuscated name (1.29.0, not served):
// u.c() is the default store, the same as SPUtils.getInstance().
package com.blankj.utilcode.util;

public final class u {
    private static final u INSTANCE = new u();

    /** SPUtils.getInstance. */
    public static u c() {
        return INSTANCE;
    }

    /** getInt. */
    public int f(String key, int defaultValue) {
        return SPUtils.getInstance().getInt(key, defaultValue);
    }

    /** put int. */
    public void j(String key, int value) {
        SPUtils.getInstance().put(key, value);
    }

    /** getBoolean, false when unset. */
    public boolean a(String key) {
        return SPUtils.getInstance().sp.getBoolean(key, false);
    }

    /** put String. */
    public void l(String key, String value) {
        SPUtils.getInstance().sp.edit().putString(key, value).apply();
    }
}
