package com.raldator.scrollshota5;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SPUtils;

import org.robolectric.shadows.ShadowToast;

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
        // utilcode keeps each SPUtils, and SPStaticUtils its default one, over the store of the
        // application it was first asked under, so values would pass from one test to the next.
        Field stores = SPUtils.class.getDeclaredField("SP_UTILS_MAP");
        stores.setAccessible(true);
        ((Map<?, ?>) stores.get(null)).clear();
        Field store = SPStaticUtils.class.getDeclaredField("sDefaultSPUtils");
        store.setAccessible(true);
        store.set(null, null);
    }

    /**
     * The text of the latest toast. utilcode's ToastUtils shows it in the toast's own view
     * (android:id/message) rather than through Toast.setText, which is all that
     * ShadowToast.getTextOfLatestToast reads.
     */
    static String latestToastText() {
        String text = ShadowToast.getTextOfLatestToast();
        Toast toast = ShadowToast.getLatestToast();
        if (text != null || toast == null || toast.getView() == null) return text;
        View message = toast.getView().findViewById(android.R.id.message);
        return message instanceof TextView ? ((TextView) message).getText().toString() : null;
    }
}
