// Stand-in for blankj utilcode's NetworkUtils (1.29.0, not served; obfuscated method name).
package com.blankj.utilcode.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

    /** isConnected. */
    public static boolean c() {
        ConnectivityManager manager = (ConnectivityManager) c0.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
