// Stand-in for NotchScreenTool's NotchScreenManager (com.github.smarxpan:NotchScreenTool, named
// com.smarx.notchlib.b in the app's build: a = getInstance, d = setDisplayInNotch, b = getNotchInfo).
// It reads the display cutout through the platform API (Android 9+). Written from the app's call
// sites; only the members the app calls.
package com.smarx.notchlib;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class b {
    private static final b INSTANCE = new b();

    public static b a() {
        return INSTANCE;
    }

    /** Lets the window's content reach into the cutout area. */
    public void d(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(params);
        }
    }

    /** Reports the cutout once the window is attached; without one, a is false and b is empty. */
    public void b(Activity activity, Listener listener) {
        View decor = activity.getWindow().getDecorView();
        decor.post(() -> {
            Info info = new Info();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowInsets insets = decor.getRootWindowInsets();
                DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
                if (cutout != null) {
                    info.b = cutout.getBoundingRects();
                    info.a = !info.b.isEmpty();
                }
            }
            listener.onResult(info);
        });
    }

    public interface Listener {
        void onResult(Info info);
    }

    /** a: whether the screen has a cutout; b: the cutout rectangles in window pixels. */
    public static class Info {
        public boolean a;
        public List<Rect> b = new ArrayList<>();
    }
}
