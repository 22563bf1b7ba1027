package com.raldator.scrollshota5;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Clears what libraries keep in static fields from one Robolectric test to the next: each test
 * gets new storage folders and a reset main looper, which the app on a device never sees.
 */
final class TestSupport {

    /**
     * FileProvider's cached roots point at the last test's storage folder, and ButterKnife's
     * click debouncer stays off when a test ended before its re-enabling post ran.
     */
    static void reset() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }
}
