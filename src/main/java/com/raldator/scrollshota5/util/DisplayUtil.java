/*
 * Caches screen density, a portrait-oriented screen size and the status bar height in static
 * fields, and posts tasks to the main thread. init must run before dp2px is relied on. Until then
 * scale stays 1, so dp2px just returns the dp value rounded up.
 */
package com.raldator.scrollshota5.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DisplayUtil {
    public static float scale = 1f;//屏幕密度，像素比   px = dp * (dpi / 160f)
    public static Point screenSize = new Point();
    public static DisplayMetrics metrics = new DisplayMetrics();
    public final static Handler mainHandler = new Handler(Looper.getMainLooper());// 都在主线程
    public static int statusBarHeight = 0;

    /**
     * 初始化屏幕
     *
     * @param context
     */
    public static void initScreenSize(Context context) {
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                if (display != null) {
                    display.getMetrics(metrics);
                    display.getSize(screenSize);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Swaps the values so height is never smaller than width. For example, a landscape reading
        // of 2400x1080 becomes width 1080 and height 2400.
        if (metrics != null) {
            if (metrics.heightPixels < metrics.widthPixels) {
                int w = metrics.heightPixels;
                metrics.heightPixels = metrics.widthPixels;
                metrics.widthPixels = w;
            }
        }
        if (screenSize != null) {
            if (screenSize.y < screenSize.x) {
                int w = screenSize.y;
                screenSize.y = screenSize.x;
                screenSize.x = w;
            }
        }
    }

    /*****************************
     * dp与px工具类
     ******************************************************************************************/

    /**
     * dp转px
     *
     * @param dp
     * @return
     */
    public static int dp2px(float dp) {
        if (dp == 0) {
            return 0;
        }
        // Rounds up, so with scale 2.75 a 10 dp value gives 27.5 and returns 28.
        return (int) Math.ceil(dp * scale);
    }

    /***************系统信息相关工具类*****************************************************************/

    /**
     * 获取 SDK版本
     *
     * @return
     */
    public static int getSdkVersion() {
        try {
            return Build.VERSION.SDK_INT;
        } catch (Exception e) {
            e.printStackTrace();
            // Falls back to 0 if reading the version throws.
            return 0;
        }
    }

    /**
     * 获取状态栏高度
     *
     * @return
     */
    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        // Looks up the platform's own status_bar_height dimension through system resources, not
        // the app's resources.
        int adjustId = res.getIdentifier("status_bar_height", "dimen", "android");

        return res.getDimensionPixelSize(adjustId);
    }

    /**
     * 初始化应用， 初始化UI显示信息
     */
    public static void init(Context context) {
        // Density is read first, so scale is set even if the screen-size lookup below throws and
        // is caught.
        scale = context.getResources().getDisplayMetrics().density;
        initScreenSize(context);
        statusBarHeight = DisplayUtil.getStatusBarHeight();
    }

    /**
     * 都在主线程回调
     * @param task
     */
    public static void post(Runnable task) {
        postDelayed(task, 0);
    }

    public static void postDelayed(Runnable task, long delay) {
        // Either way the task runs on the main looper, and a delay of 0 just queues it without a
        // timer.
        if (delay == 0) {
            mainHandler.post(task);
        } else {
            mainHandler.postDelayed(task, delay);
        }
    }
}
