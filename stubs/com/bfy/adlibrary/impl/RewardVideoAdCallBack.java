// Stand-in for the ad SDK's reward-video callback (ad service, not served).
package com.bfy.adlibrary.impl;

public interface RewardVideoAdCallBack {
    void onErrorRewardVideo(boolean isPangle, String msg, int from, boolean isReplaceGm);

    void onShowRewardVideo(boolean isShow);

    void onGetReward(boolean isVerify, int rewardAmount, String rewardName, int code, String msg);

    void onCloseRewardVideo(boolean isGetReward);
}
