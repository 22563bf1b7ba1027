/*
 * Shows a static precautions screen with a light status-bar font, whose only action is closing
 * through the back icon.
 */
package com.raldator.scrollshota5;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.raldator.scrollshota5.base.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;

public class PrecautionsActivity extends BaseActivity {
    @BindView(R.id.tvCopyright)
    TextView tvCopyright;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        //设置状态栏
        ImmersionBar.with(this).statusBarDarkFont(false).init();

        initListeners();
    }

    protected void initListeners() {
        // A tap on back_icon finishes the activity; no rapid-click filter is applied here.
        setOnClickListeners(new int[]{R.id.back_icon}, v -> {
            finish();
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_precaution;
    }

}
