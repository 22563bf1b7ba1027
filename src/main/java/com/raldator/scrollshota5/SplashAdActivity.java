package com.raldator.scrollshota5;

import android.os.Bundle;

import com.raldator.scrollshota5.base.BaseActivity;
import com.raldator.scrollshota5.util.AdHelper;

/**
 * Splash ad shown by App when the app returns to the foreground. It closes when the ad skips on,
 * uncovering the screen the user left.
 */
public class SplashAdActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_splash_ad;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        getSwipeBackLayout().setEnableGesture(false);
        AdHelper.showSplashAd(this, findViewById(R.id.fl_splash_ad), true, this::finish);
    }
}
