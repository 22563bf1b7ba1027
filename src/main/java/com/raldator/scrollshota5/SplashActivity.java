package com.raldator.scrollshota5;

import android.content.Intent;
import android.os.Bundle;

import com.raldator.scrollshota5.app.App;
import com.raldator.scrollshota5.base.BaseActivity;
import com.raldator.scrollshota5.util.AdHelper;
import com.raldator.scrollshota5.util.DualActionListener;
import com.raldator.scrollshota5.util.PermissionUtil;
import com.raldator.scrollshota5.util.ScreenshotUtils;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

/**
 * Launcher. On the first run the privacy dialog must be agreed to; refusing twice leaves the app.
 * After consent it sets up the pickers and the ad layer, refreshes the remote parameters, shows
 * the splash ad when ads apply, and then opens MainActivity.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        getSwipeBackLayout().setEnableGesture(false);
        if (PreferenceUtil.getBoolean("isAgreePrivacy", false)) {
            startApp();
            return;
        }
        // The dialog's ad tips show only when ads are on.
        App.getInstance().adEnabled = ScreenshotUtils.shouldShowAd();
        PermissionUtil.showPrivacyDialog(this, new DualActionListener() {
            @Override
            public void onPrimaryAction() {
                PreferenceUtil.put("isAgreePrivacy", true);
                startApp();
            }

            @Override
            public void onSecondaryAction() {
                finish();
            }
        });
    }

    private void startApp() {
        App.getInstance().initAds();
        // The splash ad waits for the refreshed parameters, which decide whether ads apply.
        ScreenshotUtils.checkParams(result -> {
            if (ScreenshotUtils.canShowInterstitial()) {
                openMain();
            } else {
                AdHelper.showSplashAd(this, findViewById(R.id.fl_splash), true, this::openMain);
            }
        });
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
