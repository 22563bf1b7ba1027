/*
 * Sets up the process-wide singleton at launch: it initializes the utility library, makes
 * longScreen.realm at schema version 2 the default Realm, initializes BFYConfig and installs
 * activity lifecycle callbacks. BFYConfig is set up in one of two ways. With a device id already
 * cached in preferences it finishes at once. Otherwise it inits without an id, asks DeviceIdHelper
 * for one, and inits again on the main thread when the id arrives. The lifecycle callbacks count
 * started activities to detect a return from background, then check configReady, lastAdTime,
 * adSuppressCount and a one-shot preference before opening SplashAdActivity. initAds is not called
 * from onCreate; it reads the same cached id.
 */
package com.raldator.scrollshota5.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raldator.scrollshota5.SplashActivity;
import com.raldator.scrollshota5.SplashAdActivity;
import com.raldator.scrollshota5.base.BaseActivity;
import com.raldator.scrollshota5.util.DeviceIdHelper;
import com.raldator.scrollshota5.util.LongScreenRealmMigration;
import com.raldator.scrollshota5.util.ScreenshotUtils;
import com.raldator.scrollshota5.view.picker.ImageLoader;
import com.raldator.scrollshota5.view.picker.PickerConfig;
import com.raldator.scrollshota5.widget.picker.PickerAdapter;
import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.AppUtils;
import com.lky.toucheffectsmodule.TouchEffectsManager;
import com.lky.toucheffectsmodule.types.TouchEffectsWholeType;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;

import org.litepal.LitePalApplication;

/**
 * Extends LitePalApplication, so super.onCreate() is the first call in onCreate.
 */
public class App extends LitePalApplication {
    static {
        // 触摸效果全局配置
        TouchEffectsManager.build(TouchEffectsWholeType.SCALE).addViewType("ALL").setListWholeType(TouchEffectsWholeType.NONE);
    }

    /**
     * Assigned in onCreate, so getInstance returns null before the application has been created.
     */
    private static App sInstance;
    /**
     * Empty until DeviceIdHelper reports; holds the id on success and "error" on failure.
     */
    private String oaid = "";

    /**
     * Set to true on the main thread, either directly in initSdks or from a posted runnable;
     * onActivityStarted reads it, so no splash ad opens before the second init.
     */
    public boolean configReady = false; // 是否已完成BFYConfig初始化

    public static synchronized App getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before BFYConfig.setApp and initSdks because both pass sInstance on.
        sInstance = this;
        BFYConfig.setApp(sInstance);

        Utils.init(this);
        Realm.init(this); // 必须先init
        // When the file on disk has a lower schema version than 2, Realm runs
        // LongScreenRealmMigration before opening it.
        RealmConfiguration config = new RealmConfiguration.Builder()
                .name("longScreen.realm") // 数据库文件名
                .schemaVersion(2)      // 版本号
                .migration(new LongScreenRealmMigration())  // 迁移逻辑
                .build();
        // Calls to Realm.getDefaultInstance() elsewhere open longScreen.realm with this
        // configuration.
        Realm.setDefaultConfiguration(config);
        initSdks();
        registerLifecycleCallbacks();
    }

    /**
     * Started minus stopped activities; 0 means no activity is visible.
     */
    private int startedActivityCount = 0;
    /**
     * Starts false, so the cold-launch start never takes the foreground branch; only a prior
     * background transition in onActivityStopped sets it.
     */
    private boolean inBackground = false;

    private void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                startedActivityCount++;
                // Only the 0 to 1 step counts as entering the foreground. When A opens B, B starts
                // (count 2) before A stops (back to 1), so no transition fires.
                if (startedActivityCount == 1) {
                    if (inBackground) {
                        Log.e("MyApplication", "onActivityStarted: 应用进入前台");
                        inBackground = false;
                        // Foreground is posted as event type 2 and background as type 3, both
                        // through BaseActivity.postEvent to the default EventBus.
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).postEvent(2, null);
                        }

                        // 如果配置没有初始化完成.不进入开屏
                        if (!configReady) return;
                        // 防止开屏多次展示. 700ms
                        if (isThrottled(700)) return;
                        // 某些场景会临时不弹开屏
                        if (adSuppressCount != 0) return;
                        // 临时禁止一次开屏
                        if (PreferenceUtil.getBoolean("banAd", false)) {
                            // Cleared on read, so a true value skips only the next return.
                            PreferenceUtil.put("banAd", false);
                            return;
                        }
                        // 开屏页本身不再弹开屏
                        if (activity instanceof SplashActivity || activity instanceof SplashAdActivity)
                            return;
                        // A true result from canShowInterstitial also skips the splash for this
                        // return.
                        if (ScreenshotUtils.canShowInterstitial()) return;

                        // 只在BFYBaseActivity上弹开屏
                        if (activity instanceof BFYBaseActivity) {
                            // The Handler uses the looper of the current thread, which is the main
                            // thread for lifecycle callbacks. isFinishing is checked because the
                            // activity may close during the 100 ms delay.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!activity.isFinishing()) { // Activity未结束时才跳转
                                        activity.startActivity(new Intent(activity, SplashAdActivity.class));
                                    }
                                }
                            }, 100); // 延迟100毫秒执行
                        }
                    }
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                startedActivityCount--;
                // The <= 0 test also catches a count that has drifted below zero, and
                // !inBackground keeps this work to once per transition.
                if (startedActivityCount <= 0 && !inBackground) {
                    // 应用进入后台
                    Log.e("MyApplication", "onActivityStarted: 应用进入后台");
                    if (activity instanceof BaseActivity)
                        ((BaseActivity) activity).postEvent(3, null);
                    inBackground = true;
                    // The same timestamp starts the 700 ms window checked by isThrottled.
                    lastAdTime = System.currentTimeMillis(); // 记录退出后台的时间
                    // Resets the banService flag every time the app goes to background.
                    PreferenceUtil.put("banService", false);
                }
            }

            // The remaining callbacks are required by the interface and do nothing.
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }

    private void initSdks() {
        // An empty value means no lookup has finished yet; a cached "error" also counts as
        // finished.
        String oaidNo = SPStaticUtils.getString("oaid_", "");
        if (oaidNo.equals("")) {
            // Inits without an id first so the SDK can be used while the lookup runs; the callback
            // inits again with the id.
            BFYConfig.init(AppUtils.getAppName(), AppUtils.getAppPackageName(), "YOUR_BFY_APP_ID", "YOUR_BFY_APP_SECRET", AppUtils.getAppVersionName(), AppUtils.getAppVersionCode() + "", "yingyongbao", sInstance);
            new DeviceIdHelper(new DeviceIdHelper.IdCallback() {
                @Override
                public void onIdReady(@NonNull String id) {
                    // Caching the id sends later launches to the else branch, which skips the
                    // lookup.
                    SPStaticUtils.put("oaid_", id);
                    oaid = id;
                    // The callback may arrive off the main thread, so the re-init and configReady
                    // are posted to the main looper.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        BFYConfig.init(AppUtils.getAppName(), AppUtils.getAppPackageName(), "YOUR_BFY_APP_ID", "YOUR_BFY_APP_SECRET", AppUtils.getAppVersionName(), AppUtils.getAppVersionCode() + "", "yingyongbao", oaid, sInstance);
                        configReady = true;
                    });
                }

                @Override
                public void onIdError(@NonNull String msg) {
                    // The value "error" is cached as well, so later launches stop retrying;
                    // initAds filters it out.
                    oaid = "error";
                    SPStaticUtils.put("oaid_", oaid);
                    new Handler(Looper.getMainLooper()).post(() -> {
                        BFYConfig.init(AppUtils.getAppName(), AppUtils.getAppPackageName(), "YOUR_BFY_APP_ID", "YOUR_BFY_APP_SECRET", AppUtils.getAppVersionName(), AppUtils.getAppVersionCode() + "", "yingyongbao", oaid, sInstance);
                        configReady = true;
                    });
                }
            }).getDeviceIds(this);
        } else {
            // Passes the cached value directly, including "error" when the earlier lookup failed.
            BFYConfig.init(AppUtils.getAppName(), AppUtils.getAppPackageName(), "YOUR_BFY_APP_ID", "YOUR_BFY_APP_SECRET", AppUtils.getAppVersionName(), AppUtils.getAppVersionCode() + "", "yingyongbao", SPStaticUtils.getString("oaid_", ""), sInstance);
            configReady = true;
        }
    }

    // 广告冷却控制：
    private long lastAdTime = 0;

    /**
     * It returns true if less than millis milliseconds have passed since lastAdTime. Otherwise it stores now and returns false. For
     * example, with lastAdTime at 10000 and now at 10500, isThrottled(700) returns true.
     */
    private boolean isThrottled(int millis) {
        long now = System.currentTimeMillis();
        // With lastAdTime still 0 the difference is the whole epoch time, so the first check
        // passes.
        if (now - lastAdTime < millis) return true;
        lastAdTime = now;
        return false;
    }

    public boolean adEnabled = false;
    public static boolean hasNewVersion = false;
    /**
     * Static and shared; any nonzero value, negative included, blocks the splash.
     */
    public static int adSuppressCount = 0;

    /**
     * Initializes the image picker's loader first, then the ad SDK.
     */
    public void initAds() {
        PickerConfig.PickerConfigBuilder pickerConfigBuilder = new PickerConfig.PickerConfigBuilder();
        pickerConfigBuilder.setContext(this.getApplicationContext());
        pickerConfigBuilder.setAdapter(new PickerAdapter(this.getApplicationContext()));

        ImageLoader.init(pickerConfigBuilder.build());

        String oaid = SPStaticUtils.getString("oaid_", "");
        // Only a real id is passed on; an empty value and "error" are skipped.
        if (!TextUtils.isEmpty(oaid) && !oaid.equals("error")) {
            BFYAdMethod.setOAID(oaid);
        }
        // Android ID requests are on only when the remote parameter "reportUserData" is exactly
        // "true"; the default "" turns them off.
        BFYAdMethod.setIsRequestAndroidId(BFYConfig.getOtherParamsForKey("reportUserData", "").equals("true"));
        BFYAdMethod.initAd(sInstance, AppUtils.getAppName() + "_android", true, getAdConfigJson(), true);
    }

    /**
     * Only the two app id keys have values; every unit id field is empty.
     */
    private String getAdConfigJson() {
        return "{\n" +
                "\"gdt_id\":\"YOUR_GDT_APP_ID\",\n" +
                "\"gdt_splash_id\":\"\",\n" +
                "\"gdt_video_id\":\"\",\n" +
                "\"gdt_banner_id\":\"\",\n" +
                "\"gdt_insert_id\":\"\",\n" +
                "\"gdt_native_id\":\"\",\n" +
                "\"tt_id\":\"YOUR_TT_APP_ID\",\n" +
                "\"tt_splash_id\":\"\",\n" +
                "\"tt_video_id\":\"\",\n" +
                "\"tt_banner_id\":\"\",\n" +
                "\"tt_insert_id\":\"\",\n" +
                "\"tt_native_id\":\"\"\n" +
                "}";
    }

    public String getSavePath() {
        // The trailing slash lets callers append a file name directly.
        return new File(Environment.getExternalStorageDirectory(), "九宫格切图").getAbsolutePath() + "/";
    }

    // 消耗一次奖励次数
    public void consumeRewardCount() {
        int rewardCount = SPUtils.getInstance().getInt("rewardCount", 0);
        // There is no lower bound: from 0 this writes -1, after which hasRewardCount returns
        // false.
        SPUtils.getInstance().put("rewardCount", rewardCount - 1);
    }

    public boolean isVipUser() {
        // Returns true whenever ads are off or review state is on; the stored isVip flag, default
        // false, decides only otherwise.
        if (BFYMethod.isShowAdState() && !BFYMethod.isReviewState())
            return SPUtils.getInstance().getBoolean("isVip");
        return true;
    }

    public boolean hasRewardCount() {
        int rewardCount = SPUtils.getInstance().getInt("rewardCount", 0);
        return rewardCount > 0;
    }
}
