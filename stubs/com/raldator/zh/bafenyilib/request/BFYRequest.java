// Stand-in for the maker's SDK requests (not served): the server time is the device clock and the
// parameters are read again from their data file (see BFYConfig). Answers arrive on the main
// thread, as a network reply would.
package com.raldator.zh.bafenyilib.request;

import android.os.Handler;
import android.os.Looper;

import com.raldator.zh.bafenyilib.config.BFYConfig;

public class BFYRequest {

    public static void getTimeStamp(BFYRequestListener.TimeStampResult listener) {
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        new Handler(Looper.getMainLooper()).post(() -> listener.onResult(true, now));
    }

    public static void getParams(String timestamp, String lastUpdateTime, BFYRequestListener.GetParamsResult listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean ok = BFYConfig.loadParams();
            if (ok) {
                BFYConfig.setLastUpdateTime(timestamp);
            }
            listener.onResult(ok);
        });
    }
}
