/*
 * Home tab page that leads to the image picker. initViews fills in the static texts and
 * backgrounds, wires the settings and action buttons, and sets the update badge. When both storage
 * permissions are granted, the action button opens the picker directly. Otherwise a consent dialog
 * comes first, then SecondPermissionCallback requests storagePermissions under code 101, and the
 * result returns to onRequestPermissionsResult. App.hasNewVersion is shared static state:
 * refreshUpdateBadge writes it and onResume reads it to decide whether to touch viewTag.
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

public class SecondFragment extends BaseFragment {
    @BindView(R.id.ivBg_second)
    ImageView ivBg;
    @BindView(R.id.tvTitle_second)
    TextView tvTitle;
    @BindView(R.id.tvDesc_second)
    TextView tvDesc;
    @BindView(R.id.tvSure_second)
    TextView tvSure;
    @BindView(R.id.ivContent_second)
    ImageView ivContent;
    @BindView(R.id.viewTag_second)
    View viewTag;
    @BindView(R.id.iv_new_update_second)
    ImageView iv_new_update;
    @BindView(R.id.ivScreen_second)
    ImageView ivScreen;


    /**
     * Package-private so SecondPermissionCallback can pass it to requestPermissions.
     */
    String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Returns true only when every entry of storagePermissions is granted; the first denied entry
     * returns false at once. requireActivity throws if the fragment is not attached.
     */
    private boolean hasStoragePermissions() {
        for (String permission : storagePermissions) {
            if (ContextCompat.checkSelfPermission(requireActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
    /**
     * Both config values are parsed as integers, so a non-numeric or empty value throws
     * NumberFormatException here. When an update is newer, the badge replaces viewTag and
     * App.hasNewVersion is set so onResume leaves viewTag alone.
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
    protected int getFragmentLayoutResId() {
        return R.layout.fragment_second;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        applyNotchHeight(ivScreen);
        ivBg.setBackground(ContextCompat.getDrawable(requireContext(), R.mipmap.bg_tab_second));
        tvTitle.setText("台词拼接");
        tvDesc.setText("用图片分享电影");
        tvSure.setText("去拼台词");
        ivContent.setBackground(ContextCompat.getDrawable(requireContext(), R.mipmap.bg_main_content_second));
        setupClickListeners();
        refreshUpdateBadge();
    }

    protected void setupClickListeners() {
        // Both ids share one listener, which branches on the clicked view's id.
        setOnClickListeners(new int[]{R.id.ivSetting_second, R.id.tvSure_second}, view -> {

            // Drops taps that BaseFragment.isRapidClick reports as too close together, so a double
            // tap cannot open two screens or dialogs.
            if (BaseFragment.isRapidClick()) {
                return;
            }

            int viewId = view.getId();
            if (viewId == R.id.ivSetting_second) {
                Intent intent = new Intent(getContext(), SettingActivity.class);
                startActivity(intent);
            } else if (viewId == R.id.tvSure_second) {
                if (!hasStoragePermissions()) {
                    // Returns without opening the picker. In this case the picker opens only from
                    // onRequestPermissionsResult, after the user confirms the dialog and grants.
                    PermissionDialog.showPermissionDialog(requireContext(), 5, new SecondPermissionCallback(this));
                    return;
                }
                onExtraInfo("018_2.0.0_function9");

                ImageLoader picker = ImageLoader.create(getActivity());
                picker.setMode(1);
                // On this direct path the cap is 999 selections, while the post-grant path below
                // uses 9 or 99.
                picker.setMaxCount(999);
                picker.setSpanCount(2);
                picker.setCropType(0);
                picker.start(0);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Rechecks the live permission state instead of reading grantResults. If either storage
        // permission is still missing, no picker is configured for any request code.
        if (hasStoragePermissions()) {

            // 101 is the code SecondPermissionCallback uses. The cap depends on VIP status: for
            // example, a non-VIP user can select up to 9 images.
            if (requestCode == 101) {
                onExtraInfo("018_2.0.0_function9");
                ImageLoader picker = ImageLoader.create(getActivity());
                picker.setMode(1);
                int maxCount = App.getInstance().isVipUser() ? 99 : 9;
                picker.setMaxCount(maxCount);
                picker.setSpanCount(2);
                picker.setCropType(0);
                picker.start(0);
            } else if (requestCode == 102) {
                onExtraInfo("019_2.0.0_function10");
                ImageLoader picker = ImageLoader.create(getActivity());
                picker.setMode(2);
                picker.setFormat(0);
                picker.setMaxCount(1);
                picker.setSpanCount(1);
                picker.setCropType(0);
                picker.start(0);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // While an update is pending, the badge owns viewTag and it stays INVISIBLE. Otherwise
        // viewTag is GONE when the remote PrivacyPolicy value equals the locally saved one, and
        // VISIBLE when they differ.
        if (!App.hasNewVersion) {
            if (BFYConfig.getOtherParamsForKey("PrivacyPolicy", "").equals(PreferenceUtil.getString("PrivacyPolicy", "")))
                viewTag.setVisibility(View.GONE);
            else viewTag.setVisibility(View.VISIBLE);
        }
    }
}
