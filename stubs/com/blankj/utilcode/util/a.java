// Stand-in for blankj utilcode's ActivityUtils (1.29.0, not served; obfuscated name), over the
// activities that c0 tracks.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class a {

    /** Finishes every live activity except those of the given class; may be called off the main thread. */
    public static void b(Class<? extends Activity> keep, boolean isLoadAnim) {
        List<Activity> others = new ArrayList<>();
        synchronized (c0.activities) {
            for (Activity activity : c0.activities) {
                if (activity.getClass() != keep) {
                    others.add(activity);
                }
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Activity activity : others) {
                activity.finish();
            }
        });
    }

    /** The top activity, or null when none is alive. */
    public static Activity g() {
        synchronized (c0.activities) {
            return c0.activities.isEmpty() ? null : c0.activities.get(c0.activities.size() - 1);
        }
    }
}
