/*
 * Hosts four tab fragments in the R.id.tb container and runs start-up work for the main screen.
 * initViews sets up crash reporting, checks whether to show a launch ad, adds the first fragment,
 * grants the first-open reward, then switches to the third tab. The tab bar then drives
 * switchFragment and updateTabChecked together. currentIndex holds the visible fragment's index
 * and must follow the order createFragments builds. Activity results reload the fourth tab's
 * photos or forward a camera picture, and back exits only on a second press within one second.
 */
package com.raldator.scrollshota5;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.scrollshota5.app.App;
import com.raldator.scrollshota5.base.BaseActivity;
import com.raldator.scrollshota5.fragment.FirstFragment;
import com.raldator.scrollshota5.fragment.FourFragment;
import com.raldator.scrollshota5.fragment.SecondFragment;
import com.raldator.scrollshota5.fragment.ThirdFragment;
import com.raldator.scrollshota5.util.ScreenshotUtils;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.FullScreenVideoAdCallback;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SPUtils;
import com.fadai.particlesmasher.ParticleSmasher;
import com.tencent.bugly.crashreport.CrashReport;
import com.wld.mycamerax.CameraActivity;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {
    private long lastBackTime;//上一次按返回键的时间
    /**
     * Index into fragments of the one shown; switchFragment hides it before showing the next, and
     * it starts at 0 for initFragments.
     */
    private int currentIndex = 0;
    private FragmentManager fragmentManager;
    private ArrayList<Fragment> fragments;
    private FirstFragment firstFragment;
    private SecondFragment secondFragment;
    private ThirdFragment thirdFragment;
    private FourFragment fourFragment;

    @BindView(R.id.rbt_main_home)
    RadioButton rbt_main_home;
    @BindView(R.id.rbt_main_second)
    RadioButton rbt_main_second;
    @BindView(R.id.rbt_main_third)
    RadioButton rbt_main_third;
    @BindView(R.id.rbt_main_four)
    RadioButton rbt_main_four;
    @BindView(R.id.ll_tips)
    LinearLayout ll_tips;
    @BindView(R.id.cl_show_ad_over_tips)
    ConstraintLayout cl_show_ad_over_tips;
    @BindView(R.id.iv_tips)
    ImageView iv_tips;

    /**
     * 赠送首次打开次数
     */
    private void grantFirstOpenReward() {
        // The body runs only while isFirstOpen is unset or true: rewardCount grows by the
        // free_count config value, default 1, so a stored 0 and free_count 3 give 3, and then
        // isFirstOpen is set false.
        boolean isGrant = PreferenceUtil.getBoolean("isFirstOpen", true);
        if (isGrant) {
            int count = SPUtils.getInstance().getInt("rewardCount", 0);
            int newCount = count + Integer.parseInt(BFYConfig.getOtherParamsForKey("free_count", "1"));
            SPUtils.getInstance().put("rewardCount", newCount);
            PreferenceUtil.put("isFirstOpen", false);
        }
    }

    /**
     * 初始化Fragment
     */
    private void initFragments() {
        fragments = createFragments();
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        // Puts fragment 0 in the container, since currentIndex is still 0 here; initViews then
        // switches to the third tab.
        beginTransaction.replace(R.id.tb, fragments.get(currentIndex));
        beginTransaction.commit();
    }

    /**
     * 检查是否显示全屏广告
     */
    private void checkLaunchAd() {
        // A launch ad is considered only when the suppress count is 0; the count is reset to 0
        // either way, so a nonzero count skips only this one check.
        if (App.adSuppressCount == 0) {
            Log.e("hhc", "用户正常启动进入");
            showFullScreenAd();
        }
        App.adSuppressCount = 0;
    }

    /**
     * 显示全屏广告
     */
    private void showFullScreenAd() {
        // The video ad is shown only when canShowInterstitial returns false; all three of its
        // callbacks are empty.
        boolean canAuto = ScreenshotUtils.canShowInterstitial();
        if (!canAuto) {
            BFYAdMethod.showFullScreenVideoAd(this, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), new FullScreenVideoAdCallback() {
                @Override
                public void OnClose() {

                }

                @Override
                public void error(boolean isIPlim, String errorCode, int platType) {


                }

                @Override
                public void onRewardSuccessShow() {

                }
            });
        }
    }

    /**
     * 标记有新版本
     */
    private void markUpdateAvailable() {
        App.hasNewVersion = true;
    }

    /**
     * 切换指定Fragment
     *
     * @param targetIndex 目标下标
     */
    private void switchFragment(int targetIndex) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment toFragment = fragments.get(targetIndex);
        // Fragments stay attached once added: the current one is hidden, and the target is shown
        // if already added or added to the container otherwise. commitAllowingStateLoss lets the
        // switch go through even after state is saved, at the cost of that change being lost on
        // restore.
        if (toFragment.isAdded()) {
            ft.hide(fragments.get(currentIndex)).show(toFragment);
        } else {
            ft.hide(fragments.get(currentIndex)).add(R.id.tb, toFragment);
        }
        ft.commitAllowingStateLoss();
        // Updated only after the transaction is built, because hide has to use the old index.
        currentIndex = targetIndex;
    }

    /**
     * 设置四个RadioButton的选中状态
     *
     * @param homeSelected   首页是否选中
     * @param secondSelected 第二个是否选中
     * @param thirdSelected  第三个是否选中
     * @param fourSelected   第四个是否选中
     */
    private void updateTabChecked(boolean homeSelected, boolean secondSelected,
                                  boolean thirdSelected, boolean fourSelected) {
        // Callers pass exactly one true, so the radio buttons match the visible tab.
        rbt_main_home.setChecked(homeSelected);
        rbt_main_second.setChecked(secondSelected);
        rbt_main_third.setChecked(thirdSelected);
        rbt_main_four.setChecked(fourSelected);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        getSwipeBackLayout().setEnableGesture(false);
        new ParticleSmasher(this);

        checkLaunchAd();
        initFragments();
        grantFirstOpenReward();

        // Starts on the third tab: fragment 0 is hidden and fragment 2 added.
        switchFragment(2);
        updateTabChecked(false, false, true, false);
        currentIndex = 2;
    }

    @Override
    protected void initAnylayerShow() {
        // 比较服务端的更新版本号与当前版本号
        int updateVersion = Integer.parseInt(BFYConfig.getUpdateVersion());
        int versionCode = Integer.parseInt(BFYConfig.getAppVersionCode());
        // Both values are parsed as ints; for example 12 from the server against 11 here sets
        // hasNewVersion, and an equal or lower value clears it.
        if (updateVersion > versionCode) {
            markUpdateAvailable();
        } else {
            App.hasNewVersion = false;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result but RESULT_CANCELED, including RESULT_OK, reloads the fourth tab's photos for request 12.
        if (resultCode != RESULT_CANCELED) {
            if (requestCode == 12) {
                fourFragment.loadPhotos();
                fourFragment.updateTitle(0);
            }
        }

        if (resultCode == RESULT_OK) {
            if (requestCode == 1123) {
                // Request 1123 forwards only with RESULT_OK and non-null data, passing the picture
                // path and address on to WaterPhotoCardActivity.
                if (data != null) {
                    String imagePath = data.getStringExtra(CameraActivity.PICTURE_PATH_KEY);
                    String address = data.getStringExtra("address");
                    Intent mIntent = new Intent(this, WaterPhotoCardActivity.class);
                    mIntent.putExtra(WaterPhotoCardActivity.EXTRA_IMG_PATH, imagePath);
                    mIntent.putExtra(WaterPhotoCardActivity.EXTRA_IMG_ADDRESS, address);
                    startActivity(mIntent);

                }
            }
        }

    }


    @Override
    public void onBackPressed() {
        // Two presses under 1000 ms apart leave: presses at 0 ms and 800 ms exit, while a second
        // press at 1500 ms only shows the toast again and restarts the window.
        if (System.currentTimeMillis() - lastBackTime < 1000) {
            super.onBackPressed();
        } else {
            lastBackTime = System.currentTimeMillis();
            ToastUtils.showShort(R.string.toast_exist_app);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @OnClick({R.id.rl_main_home, R.id.rl_main_second, R.id.rl_main_third, R.id.rl_main_four})
    public void onViewClicked(View view) {
        // Each tab maps to its index in the createFragments list and checks only its own radio
        // button.
        switch (view.getId()) {
            case R.id.rl_main_home:
                switchFragment(0);
                updateTabChecked(true, false, false, false);
                currentIndex = 0;
                break;
            case R.id.rl_main_second:
                switchFragment(1);
                updateTabChecked(false, true, false, false);
                currentIndex = 1;
                break;
            case R.id.rl_main_third:
                switchFragment(2);
                updateTabChecked(false, false, true, false);
                currentIndex = 2;
                break;
            case R.id.rl_main_four:
                switchFragment(3);
                updateTabChecked(false, false, false, true);
                currentIndex = 3;
                break;
            default:
                break;
        }
    }

    /**
     * Existing instances are reused, so a second call returns the same four fragments; the add
     * order fixes indexes 0 to 3, and onActivityResult also reaches fourFragment directly.
     */
    public ArrayList<Fragment> createFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        if (firstFragment == null) {
            firstFragment = new FirstFragment();
        }

        if (secondFragment == null) {
            secondFragment = new SecondFragment();
        }
        if (thirdFragment == null) {
            thirdFragment = new ThirdFragment();
        }
        if (fourFragment == null) {
            fourFragment = new FourFragment();
        }

        fragments.add(firstFragment);
        fragments.add(secondFragment);
        fragments.add(thirdFragment);
        fragments.add(fourFragment);
        return fragments;
    }

}
