/*
 * Home tab with a settings link and a picker button for one image, plus either an update badge or
 * a tag view. The pick button checks storage read and write permissions: when both are granted it
 * opens ImageLoader for exactly one image, and otherwise it shows PermissionDialog, whose outcome
 * reaches onRequestPermissionsResult. refreshUpdateBadge stores whether an update exists in the
 * shared App.hasNewVersion flag, and onResume reads that flag to decide how viewTag is shown.
 */
package com.raldator.scrollshota5.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.raldator.scrollshota5.R;
import com.raldator.scrollshota5.SettingActivity;
import com.raldator.scrollshota5.app.App;
import com.raldator.scrollshota5.base.BaseFragment;
import com.raldator.scrollshota5.permission.PermissionDialog;
import com.raldator.scrollshota5.view.picker.ImageLoader;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

public class FirstFragment extends BaseFragment {


    @BindView(R.id.ivBg_first)
    ImageView ivBg;
    @BindView(R.id.tvTitle_first)
    TextView tvTitle;
    @BindView(R.id.tvDesc_first)
    TextView tvDesc;
    @BindView(R.id.tvSure_first)
    TextView tvSure;
    @BindView(R.id.ivContent_first)
    ImageView ivContent;
    @BindView(R.id.viewTag_first)
    View viewTag;
    @BindView(R.id.iv_new_update_first)
    ImageView iv_new_update;
    @BindView(R.id.ivScreen_first)
    ImageView ivScreen;



    /**
     * Both must be granted; hasPermissions returns false at the first one that is not.
     */
    String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private boolean hasPermissions() {
        for (String permission : permissions) {
            if (!(ContextCompat.checkSelfPermission(requireActivity(),
                    permission) == PackageManager.PERMISSION_GRANTED)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares version strings as integers, so "12" beats "9" where a text comparison would not;
     * Integer.parseInt throws NumberFormatException if either is not a whole number. Afterwards
     * exactly one of viewTag and iv_new_update is visible.
     */
    private void refreshUpdateBadge() {
        if (Integer.parseInt(BFYConfig.getUpdateVersion()) > Integer.parseInt(BFYConfig.getAppVersionCode())) {
            App.hasNewVersion = true;
            viewTag.setVisibility(View.INVISIBLE);
            iv_new_update.setVisibility(View.VISIBLE);
        } else {
            App.hasNewVersion = false;
            viewTag.setVisibility(View.VISIBLE);
            iv_new_update.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        applyNotchHeight(ivScreen);
        ivBg.setBackground(ContextCompat.getDrawable(requireContext(), R.mipmap.bg_tab_first));
        tvTitle.setText("九宫格切图");
        tvDesc.setText("朋友圈发圈利器");
        tvSure.setText("选择一张照片");
        ivContent.setBackground(null);
        setClickListeners();
        // Runs after setClickListeners; the viewTag visibility it sets may be changed again by
        // onResume.
        refreshUpdateBadge();

    }

    protected void setClickListeners() {
        setOnClickListeners(new int[]{R.id.ivSetting_first, R.id.tvSure_first}, view -> {
            // Drops a tap that comes too soon after the previous one.
            if (isRapidClick()) return;
            switch (view.getId()) {
                case R.id.ivSetting_first:
                    startActivity(new Intent(getContext(), SettingActivity.class));
                    break;
                case R.id.tvSure_first:
                    if (hasPermissions()) {
                        onExtraInfo("019_2.0.0_function10");
                        ImageLoader loader = ImageLoader.with(getActivity());
                        // A minimum and maximum count of 1 make the picker accept exactly one
                        // image.
                        loader.setType(2);
                        loader.setMode(0);
                        loader.setMaxCount(1);
                        loader.setMinCount(1);
                        loader.start(0);
                    } else {
                        // Inside the lambda, this is the fragment itself, not the listener.
                        PermissionDialog.showPermissionDialog(requireContext(), 6, new FirstPermissionCallback(this));
                    }
                    break;
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Rechecks the live permission state instead of reading grantResults, so either request
        // code proceeds only once both permissions are held; any other request code does nothing.
        if (hasPermissions()) {
            if (requestCode == 101) {
                onExtraInfo("018_2.0.0_function9");
                ImageLoader loader = ImageLoader.with(getActivity());
                loader.setType(1);
                // Multi-select needs at least two images; the cap is 99 for VIP users and 9
                // otherwise.
                loader.setMaxCount(App.getInstance().isVipUser() ? 99 : 9);
                loader.setMinCount(2);
                loader.start(0);
            }else if(requestCode == 102){
                onExtraInfo("019_2.0.0_function10");
                ImageLoader loader = ImageLoader.with(getActivity());
                loader.setType(2);
                loader.setMode(0);
                loader.setMaxCount(1);
                loader.setMinCount(1);
                loader.start(0);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no update flagged, viewTag is GONE when the remote PrivacyPolicy value equals the
        // one saved in preferences and VISIBLE otherwise; with an update flagged, the INVISIBLE
        // state set by refreshUpdateBadge is kept.
        if(!App.hasNewVersion){
            viewTag.setVisibility(BFYConfig.getOtherParamsForKey("PrivacyPolicy", "").equals(PreferenceUtil.getString("PrivacyPolicy", "")) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected int getFragmentLayoutResId() {
        return R.layout.fragment_home;
    }
}
