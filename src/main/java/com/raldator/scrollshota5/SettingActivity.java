/*
 * Shows the settings screen, whose taps open feedback, rating, sharing or the about page. A red
 * marker on iv_red stays visible until the locally stored PrivacyPolicy value matches the one from
 * BFYConfig, and it is checked again on each resume.
 */
package com.raldator.scrollshota5;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.raldator.scrollshota5.base.BaseActivity;
import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.lky.toucheffectsmodule.factory.TouchEffectsFactory;
import com.lky.toucheffectsmodule.types.TouchEffectsWholeType;
import com.blankj.utilcode.util.ActivityUtils;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.iv_red)
    ImageView iv_red;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_settting;
    }

    @Override
    protected void onPrepareCreate() {
        TouchEffectsFactory.initTouchEffects(this, TouchEffectsWholeType.NONE);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setupClickListeners();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked on every resume, so a value stored while another screen was open is reflected on
        // return.
        iv_red.setVisibility(PreferenceUtil.getString("PrivacyPolicy", "").equals(BFYConfig.getOtherParamsForKey("PrivacyPolicy", "")) ?
                View.INVISIBLE : View.VISIBLE);
    }

    protected void setupClickListeners() {
        // Rapid repeat clicks are ignored before any branch runs.
        setOnClickListeners(new int[]{R.id.flFeedback, R.id.flScore, R.id.flInvited, R.id.flUpdate, R.id.back_icon}, v -> {
            if (isRapidClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.back_icon:
                    finish();
                    break;
                case R.id.flFeedback:
                    BFYMethod.openUrl(this, com.raldator.zh.bafenyilib.util.Enum.UrlType.UrlTypeFeedBack);
                    break;
                case R.id.flInvited:
                    BFYMethod.share(this);
                    break;
                case R.id.flScore:
                    BFYMethod.score(this);
                    break;
                case R.id.flUpdate:
                    // If AboutActivity is already the top activity, no second copy is started.
                    if (ActivityUtils.getTopActivity() instanceof AboutActivity) {
                        return;
                    }
                    Intent intent = new Intent(this, AboutActivity.class);
                    startActivity(intent);
                    break;
            }
        });
    }
}
