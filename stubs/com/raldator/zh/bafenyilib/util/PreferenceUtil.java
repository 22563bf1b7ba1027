// Stand-in for the maker's SDK preferences (not served): the SDK's own SharedPreferences store.
package com.raldator.zh.bafenyilib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.raldator.zh.bafenyilib.config.BFYConfig;

/**
 * Keeps values in BFYConfig's application's private bfy_preferences store; put saves anything not
 * Boolean or Integer as its string.
 */
public class PreferenceUtil {

    private static SharedPreferences prefs() {
        return BFYConfig.getApp().getSharedPreferences("bfy_preferences", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    /** Stores a String, boolean or int. */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }
}
