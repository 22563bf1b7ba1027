/*
 * Fills the about screen through BaseActivity's two hooks: getLayoutResId supplies the layout and
 * initViews fills it. initViews stores one preference, sets three texts from AppUtils and
 * App.hasNewVersion, and sends the three registered clicks through one shared listener.
 */
package com.raldator.scrollshota5;

import android.os.Bundle;
import android.widget.TextView;

import com.raldator.scrollshota5.app.App;
import com.raldator.scrollshota5.base.BaseActivity;
import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.Enum.UrlType;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.AppUtils;

/**
 * About page: app name, version, whether an update is out, and the agreement links. Opening it
 * stores the remote PrivacyPolicy value, which clears the red dots of the tabs and of settings.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // This runs on every opening, so the stored copy always matches the latest remote value;
        // when the key is absent, the default passed here is what gets stored.
        PreferenceUtil.put("PrivacyPolicy", BFYConfig.getOtherParamsForKey("PrivacyPolicy", ""));
        ((TextView) findViewById(R.id.tv_app_name)).setText(AppUtils.getAppName());
        ((TextView) findViewById(R.id.tv_version)).setText("版本 " + AppUtils.getAppVersionName());
        ((TextView) findViewById(R.id.tv_update)).setText(App.hasNewVersion ? "发现新版本" : "已是最新版本");
        setOnClickListeners(new int[]{R.id.back_icon, R.id.flAgreement, R.id.flPrivacy}, v -> {
            // When isRapidClick returns true the click is dropped, so nothing runs for that tap.
            if (isRapidClick()) {
                return;
            }
            // Only the three ids registered above reach this switch, so it needs no default
            // branch.
            switch (v.getId()) {
                case R.id.back_icon:
                    finish();
                    break;
                case R.id.flAgreement:
                    BFYMethod.openUrl(this, UrlType.UrlTypeUserAgreement);
                    break;
                case R.id.flPrivacy:
                    BFYMethod.openUrl(this, UrlType.UrlTypePrivacy);
                    break;
            }
        });
    }
}
