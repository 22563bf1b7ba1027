/*
 * Shows the app's spinning loading overlays and runs reward-video and splash ads through the ad
 * library. showRewardAd opens a loading overlay, starts a 6-second timer and requests the video.
 * Whichever comes first, the ad appearing or the timer ending, decides what the caller is told.
 * The static overlay, timer and rewardState are shared by every call, so each new overlay or timer
 * replaces the previous one.
 */
package com.raldator.scrollshota5.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldator.scrollshota5.R;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;
import com.bfy.adlibrary.impl.SplashAdCallBack;

import per.goweii.anylayer.AnyLayer;

public class AdHelper {
    private static CountDownTimer countDownTimer;
    /**
     * Only the most recently shown overlay is kept, so an earlier overlay still on screen can no
     * longer be closed through dismissLoading.
     */
    private static AnyLayer loadingDialog;

    /**
     * 消失加载动画
     */
    public static void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    /**
     * 显示动画
     *
     * @param context
     * @param text
     */
    public static void showLoadingDialog(Context context, String text) {
        // Outside taps and the back key are both disabled, so the overlay stays until
        // dismissLoading is called.
        loadingDialog = AnyLayer.with(context)
                .contentView(R.layout.dialog_loading_ad)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(context.getResources().getColor(R.color.dialog_bg))
                .bindData(layer -> {
                    TextView textView = layer.getView(R.id.tv_text);
                    // An empty text keeps whatever the layout already shows in tv_text.
                    if (!text.equals("")) {
                        textView.setText(text);
                    }

                    ImageView imageView = layer.getView(R.id.ivLoading);

                    // The pivot is half the view's width and height, so the icon spins about its
                    // own centre, at constant speed, restarting forever.
                    RotateAnimation rotate = new RotateAnimation(
                            0, 360,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    //设置动画执行的时间
                    rotate.setDuration(1000);
                    rotate.setInterpolator(new LinearInterpolator());
                    rotate.setRepeatCount(Animation.INFINITE);
                    rotate.setRepeatMode(Animation.RESTART);
                    //开始动画
                    imageView.startAnimation(rotate);
                })
                .show();
    }

    public static void showLoadingWithIcon(Context context,String name){
        loadingDialog = AnyLayer.with(context).contentView(R.layout.dialog_loading_two)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(context.getResources().getColor(R.color.black_cc))
                .bindData(layer -> {
                    TextView content = layer.getView(R.id.tv_id_content);
                    content.setText(name);
                    LinearLayout loadingView = layer.getView(R.id.ll_dialog_production);
                    // The interpolator loaded from the anim resource is replaced with a linear one
                    // so the spin has no easing.
                    Animation rotate = AnimationUtils.loadAnimation(context,R.anim.rotate);
                    rotate.setInterpolator(new LinearInterpolator());
                    loadingView.startAnimation(rotate);
                }).show();
    }


    /**
     * isCross picks which rewardState value the timeout path accepts as success.
     */
    public static void showRewardAd(Activity activity,String text,boolean isCross, RewardCallback callback) {
        if (activity.isFinishing()) return;
        // When this check passes, no ad is requested and the caller gets success at once.
        if (ScreenshotUtils.canShowInterstitial()) {
            callback.onResult(true);
            return;
        }
        // With no network the user only sees a toast, and the callback is not invoked.
        if (!isNetworkAvailable(activity)) {
            ScreenshotUtils.showToast(activity, "网络未连接，请连接网络！");
            return;
        }
        showLoadingDialog(activity, text);
        // Runs for 6000 ms with 1000 ms ticks, and onTick only logs the seconds left.
        countDownTimer = new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.e("1910", "l: " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                dismissLoading();
                try {
                    // Reaching here means no ad appeared in time. For example, with isCross true,
                    // a first timeout at state 0 toasts and sets 1, and the next call that also
                    // times out finds 1, resets it to 0 and reports success.
                    if (rewardState == (isCross ? 1 : 2)) {
                        rewardState = 0;
                        callback.onResult(true);
                    } else {
                        ScreenshotUtils.showToast(activity, "加载失败，请重试！");
                        AdHelper.rewardState = 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.start();
        BFYAdMethod.showRewardVideoAd(activity, true, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), new RewardVideoAdCallBack() {
            @Override
            public void onErrorRewardVideo(boolean isPangle, String msg, int from, boolean isReplaceGm) {
            }

            @Override
            public void onShowRewardVideo(boolean isShow) {
                // The "banAd" preference stays true while the video is on screen and is set back
                // to false in onCloseRewardVideo.
                PreferenceUtil.put("banAd", true);
                // onShown is called directly, before the UI cleanup below is posted.
                callback.onShown();
                //广告显示时取消加载框
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting the state and cancelling the timer keeps onFinish from
                        // reporting a timeout once the ad is visible.
                        rewardState = 0;
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        dismissLoading();
                    }
                });
            }

            @Override
            public void onGetReward(boolean isVerify, int rewardAmount, String rewardName, int code, String msg) {

            }

            @Override
            public void onCloseRewardVideo(boolean isGetReward) {
                PreferenceUtil.put("banAd", false);
                // new Handler() binds to the looper of the thread delivering the close event.
                // After 100 ms the state is reset and the caller learns whether the reward was
                // earned.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rewardState = 0;
                        callback.onResult(isGetReward);
                    }
                }, 100);
            }
        });
    }


    /**
     * Set to 0 when an ad shows or closes or a timeout succeeds, and to 1 when a timeout fails.
     */
    private static int rewardState = 0;

    /**
     * Returns false for a null context or when there is no active network; otherwise it returns
     * the active network's availability flag.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

    public static void showSplashAd(Activity activity, ViewGroup splashContainer, boolean fullScreen, PagerSkipCallback callback) {
        if (activity.isFinishing()) return;
        // The "splashAd" config value, default "one", is passed to the library. Only skipNextPager
        // reaches the caller, and the other splash events are ignored.
        BFYAdMethod.showSplashAd(activity, splashContainer, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), fullScreen, BFYConfig.getOtherParamsForKey("splashAd", "one"), new SplashAdCallBack() {
            @Override
            public void OnShow(boolean isShow) {

            }

            @Override
            public void OnClick() {

            }

            @Override
            public void OnError(boolean isPangle, String msg, int from) {

            }

            @Override
            public void skipNextPager() {
                callback.skipNextPager();
            }
        });
    }
}
