/*
 * Home tab page whose action button leads to the camera. initViews sets the static texts and
 * backgrounds, wires the settings and action buttons, and sets the update badge. The action button
 * runs requestPermissionsWithRationale, which builds a tip for whichever of storage, camera and
 * location are missing and asks for all four permissions through PermissionUtil. On success it
 * configures the camera in openCamera; on refusal it names the still-missing groups in a toast. As
 * on the second tab, App.hasNewVersion links refreshUpdateBadge and onResume.
 */
package com.raldator.scrollshota5.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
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
import com.raldator.scrollshota5.util.PermissionUtil;
import com.raldator.scrollshota5.util.ScreenshotUtils;
import com.raldator.scrollshota5.view.picker.ImageLoader;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.SizeUtils;
import com.wld.mycamerax.util.CameraParam;

import java.io.File;

public class ThirdFragment extends BaseFragment {
    @BindView(R.id.ivBg_third)
    ImageView ivBg;
    @BindView(R.id.tvTitle_third)
    TextView tvTitle;
    @BindView(R.id.tvDesc_third)
    TextView tvDesc;
    @BindView(R.id.tvSure_third)
    TextView tvSure;
    @BindView(R.id.ivContent_third)
    ImageView ivContent;
    @BindView(R.id.viewTag_third)
    View viewTag;
    @BindView(R.id.iv_new_update_third)
    ImageView iv_new_update;
    @BindView(R.id.ivScreen_third)
    ImageView ivScreen;

    /**
     * Read only by hasStoragePermissions. requestPermissionsWithRationale declares a local array
     * with the same name, which shadows this field there.
     */
    private String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Assigned on each action-button press, so it stays null until the first press.
     */
    private String[] allPermissions;

    private boolean hasStoragePermissions() {
        for (String permission : storagePermissions) {
            if (ContextCompat.checkSelfPermission(requireActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void requestPermissionsWithRationale() {
        // Saves intoRoad as four in preferences before asking, whatever the outcome.
        PreferenceUtil.put("intoRoad", "four");

        allPermissions = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };

        // The result callback captures these three group arrays and rechecks them after the
        // request.
        String[] storagePermissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        String[] cameraPermissions = new String[]{
                Manifest.permission.CAMERA
        };
        String[] locationPermissions = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION
        };

        // Gathers one tip line per missing group, in storage, camera, location order. Only the
        // storage text is assigned rather than appended, so if camera is the only missing group,
        // the tip is a newline followed by the camera line.
        String permissionNameTip = "";
        if (!PermissionUtil.hasAllPermissions(requireContext(), storagePermissions)) {
            permissionNameTip = "存储权限:存储拍摄图片或打开系统相册选取图片进行加水印处理";
        }
        if (!PermissionUtil.hasAllPermissions(requireContext(), cameraPermissions)) {
            permissionNameTip += "\n相机权限：打开系统相机对拍摄的图片进行加水印处理";
        }
        if (!PermissionUtil.hasAllPermissions(requireContext(), locationPermissions)) {
            permissionNameTip += "\n位置权限：获取真实位置进行外勤打卡";
        }
        // 1023 and camera999 are handed to PermissionUtil along with all four permissions. The
        // callback receives one boolean for the whole set.
        PermissionUtil.requestPermissionWithTip(requireContext(), "camera999", 1023, permissionNameTip, allPermissions,
                new PermissionUtil.ResultCallback() {
                    @Override
                    public void onResult(boolean isGranted) {
                        // Only a full grant reaches openCamera.
                        if (isGranted) {
                            openCamera();
                        } else {
                            // Joins the names of the groups still missing with no separator. For
                            // example, storage and location both missing gives 存储位置 inside the
                            // toast text.
                            String permissionName = "";
                            if (!PermissionUtil.hasAllPermissions(requireContext(), storagePermissions)) {
                                permissionName = "存储";
                            }
                            if (!PermissionUtil.hasAllPermissions(requireContext(), cameraPermissions)) {
                                permissionName += "相机";
                            }
                            if (!PermissionUtil.hasAllPermissions(requireContext(), locationPermissions)) {
                                permissionName += "位置";
                            }
                            ScreenshotUtils.showToast(requireContext(), "请到设置-应用-权限管理中开启" + permissionName + "权限");
                        }
                    }
                });
    }

    /**
     * Ensures DCIM/Camera exists under external storage, then configures the camera screen: back
     * camera, switch button shown, mask off, request code 1123. The picture path is always
     * IMG_1.jpg in that folder, so each capture uses the same file name.
     */
    private void openCamera() {
        File cameraDir = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "DCIM" + File.separator + "Camera");
        if (!cameraDir.exists()) {
            cameraDir.mkdirs();
        }
        CameraParam.Builder builder = new CameraParam.Builder();
        builder.setActivity(requireActivity());
        builder.setRequestCode(1123);
        // SizeUtils.dp2px turns 30 dp into pixels for the current screen density.
        builder.setFocusViewSize(SizeUtils.dp2px(30.0F));
        builder.setFront(false);
        builder.setShowSwitch(true);
        builder.setShowMask(false);
        builder.setMaskColor(16777215);
        builder.setFocusSuccessIcon(R.mipmap.success);
        builder.setFocusFailIcon(R.mipmap.failed);
        builder.setPicturePath(cameraDir.getAbsolutePath() + File.separator + "IMG_1" + ".jpg");
        builder.build();
    }

    /**
     * Both config values go through Integer.parseInt, so a non-numeric value throws
     * NumberFormatException. When the update version is greater, the badge replaces viewTag and
     * App.hasNewVersion tells onResume to leave viewTag alone.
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
        return R.layout.fragment_third;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        applyNotchHeight(ivScreen);
        ivBg.setBackground(ContextCompat.getDrawable(requireContext(), R.mipmap.bg_tab_third));
        tvTitle.setText("外勤打卡");
        tvDesc.setText("工地、工程、中介、业务员必备！");
        tvSure.setText("去打卡");
        ivContent.setBackground(ContextCompat.getDrawable(requireContext(), R.mipmap.bg_main_content_third));
        setupClickListeners();
        refreshUpdateBadge();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Rechecks both storage permissions live instead of reading grantResults; if either is
        // missing, nothing below runs.
        if (hasStoragePermissions()) {

            // 101 configures a multi-select picker capped at 99 for VIP users and 9 otherwise. 102
            // configures a one-image, one-column picker with format 0.
            if (requestCode == 101) {
                onExtraInfo("018_2.0.0_function9");
                ImageLoader picker = ImageLoader.create(getActivity());
                picker.setMode(1);
                int maxCount = App.getInstance().isVipUser() ? 99 : 9;
                picker.setMaxCount(maxCount);
                picker.setSpanCount(2);
                picker.setCropType(0);
            } else if (requestCode == 102) {
                onExtraInfo("019_2.0.0_function10");
                ImageLoader picker = ImageLoader.create(getActivity());
                picker.setMode(2);
                picker.setFormat(0);
                picker.setMaxCount(1);
                picker.setSpanCount(1);
                picker.setCropType(0);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // While an update is pending, viewTag stays as the badge left it. Otherwise it is GONE
        // when the remote PrivacyPolicy value matches the saved one, and VISIBLE when they differ.
        if (!App.hasNewVersion) {
            if (BFYConfig.getOtherParamsForKey("PrivacyPolicy", "").equals(PreferenceUtil.getString("PrivacyPolicy", "")))
                viewTag.setVisibility(View.GONE);
            else viewTag.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The settings icon opens SettingActivity and the action button starts the permission flow.
     * Both pass through the rapid-click guard first.
     */
    protected void setupClickListeners() {
        setOnClickListeners(new int[]{R.id.ivSetting_third, R.id.tvSure_third}, view -> {

            if (BaseFragment.isRapidClick()) {
                return;
            }

            int viewId = view.getId();
            if (viewId == R.id.ivSetting_third) {
                Intent intent = new Intent(getContext(), SettingActivity.class);
                startActivity(intent);
            } else if (viewId == R.id.tvSure_third) {
                requestPermissionsWithRationale();
            }
        });
    }
}
