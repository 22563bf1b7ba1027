// Stand-in for the ad SDK's full-screen-video callback (ad service, not served).
package com.bfy.adlibrary.impl;

public interface FullScreenVideoAdCallback {
    void OnClose();

    void error(boolean isIPlim, String errorCode, int platType);

    void onRewardSuccessShow();
}
