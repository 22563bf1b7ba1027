// Stand-in for the ad SDK (an ad service, not served): no ads are fetched. A splash shows a plain
// panel and moves on, a reward video is watched to its end and earns its reward, a full-screen
// video closes. Callbacks arrive on the main thread, as the SDK's would.
package com.bfy.adlibrary;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bfy.adlibrary.impl.FullScreenVideoAdCallback;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;
import com.bfy.adlibrary.impl.SplashAdCallBack;

public class BFYAdMethod {
    public static void setOAID(String oaid) {
    }

    public static void setIsRequestAndroidId(boolean isRequest) {
    }

    public static void initAd(Application app, String appName, boolean isDebug, String adConfigJson, boolean isShowAd) {
    }

    public static void showSplashAd(Activity activity, ViewGroup container, String adServer, String adJson,
                                    boolean fullScreen, String splashMode, SplashAdCallBack callBack) {
        View panel = new View(activity);
        panel.setBackgroundColor(Color.WHITE);
        container.addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        new Handler(Looper.getMainLooper()).post(() -> {
            callBack.OnShow(true);
            callBack.skipNextPager();
        });
    }

    public static void showRewardVideoAd(Activity activity, boolean isCross, String adServer, String adJson, RewardVideoAdCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(() -> {
            callBack.onShowRewardVideo(true);
            callBack.onGetReward(true, 1, "", 0, "");
            callBack.onCloseRewardVideo(true);
        });
    }

    public static void showFullScreenVideoAd(Activity activity, String adServer, String adJson, FullScreenVideoAdCallback callBack) {
        new Handler(Looper.getMainLooper()).post(callBack::OnClose);
    }
}
