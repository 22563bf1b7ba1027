// Stand-in for the ad SDK's splash-ad callback (ad service, not served).
package com.bfy.adlibrary.impl;

public interface SplashAdCallBack {
    void OnShow(boolean isShow);

    void OnClick();

    void OnError(boolean isPangle, String msg, int from);

    void skipNextPager();
}
