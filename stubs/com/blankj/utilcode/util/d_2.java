// Stand-in for blankj utilcode's AppUtils (1.29.0, not served; obfuscated name): this app's
// name, package and version.
package com.blankj.utilcode.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class d_2 {

    /** App name. */
    public static String a() {
        return c0.app.getApplicationInfo().loadLabel(c0.app.getPackageManager()).toString();
    }

    /** Package name. */
    public static String c() {
        return c0.app.getPackageName();
    }

    /** Version code. */
    public static int d() {
        PackageInfo info = info();
        return info == null ? -1 : info.versionCode;
    }

    /** Version name. */
    public static String f() {
        PackageInfo info = info();
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo info() {
        try {
            return c0.app.getPackageManager().getPackageInfo(c0.app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
