/*
 * Permission and consent dialogs built with AnyLayer. requestPermissionWithTip shows a one-time
 * explanation before the system request, stores under permissionName in PreferenceUtil that it was
 * shown, and reports the outcome through ResultCallback. The static shouldShowRationale carries
 * the system's rationale answer into the handling of a denial. showPrivacyDialog and
 * showAgreementDialog show the terms text with two clickable links from buildAgreementText, and
 * refusing the first dialog leads to the second. The context passed in is cast to Activity,
 * BFYBaseActivity or BaseActivity, so it must be one of these.
 */
package com.raldator.scrollshota5.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.raldator.scrollshota5.R;
import com.raldator.scrollshota5.SplashActivity;
import com.raldator.scrollshota5.app.App;
import com.raldator.scrollshota5.base.BaseActivity;
import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.Enum.UrlType;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.AppUtils;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class PermissionUtil {

    /**
     * Receives true only when every requested permission is held at the moment of the check.
     */
    public interface ResultCallback {
        void onResult(boolean granted);
    }

    /**
     * Returns false at the first permission not granted, and an empty array returns true.
     */
    public static boolean hasAllPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Static, so every request shares it. It is set to true before each tip dialog, and on SDK M
     * or newer a denial overwrites it with the system's answer.
     */
    private static boolean shouldShowRationale = false;

    /**
     * 权限申请流程：
     * 已授权 -> 回调 true
     * 未弹过提示 -> 弹出提示弹窗，用户点击 允许 后触发系统权限弹窗
     * 系统权限回调 -> 授权返回 true
     * 已弹过提示 -> 直接回调 false
    */
    public static void requestPermissionWithTip(Context context, String permissionName, int requestCode, String tip, String[] permissions, ResultCallback callback) {
        // When everything is already granted, the callback fires synchronously and no dialog or
        // preference is touched.
        if (hasAllPermissions(context, permissions)) {
            callback.onResult(true);
            return;
        }
        shouldShowRationale = true;

        // The tip is shown once per permissionName, since both Allow and Deny store true. Every
        // later call that still lacks the permission gets false straight away.
        boolean hasPopup = PreferenceUtil.getBoolean(permissionName, false);

        if (hasPopup) {
            callback.onResult(false);
            return;
        }
        // Neither outside taps nor Back close the tip, so the user must pick Allow or Deny.
        AnyLayer.with(context).contentView(R.layout.dialog_permission_tip)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(ContextCompat.getColor(context, R.color.cl_90000))
                .onClick(R.id.tvAllow, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer layer, View v) {
                        //申请系统权限
                        ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);

                        ((BFYBaseActivity) context).permissionsLinsten = (newRequestCode, resultPermissions, grantResults) -> {
                            // The listener is installed on the activity after the request is made,
                            // and the result arrives later through it. Only a matching requestCode
                            // is handled, and the permissions are re-checked instead of being read
                            // from grantResults.
                            if (newRequestCode == requestCode) {
                                boolean granted = hasAllPermissions(context, permissions);
                                if (granted) {
                                    callback.onResult(true);
                                } else {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        // Only the first permission's rationale is asked for.
                                        // Below M the value stays true from the start of the
                                        // request, so no flag is written.
                                        shouldShowRationale = ((Activity) context).shouldShowRequestPermissionRationale(permissions[0]);
                                    }

                                    // Every denial is reported, so the caller can say where the
                                    // permission is granted.
                                    callback.onResult(false);

                                    // False here after a denial means the system won't show the
                                    // prompt again, so needPermissionTips followed by the first
                                    // permission name is stored as true.
                                    if (!shouldShowRationale) {
                                        PreferenceUtil.put("needPermissionTips" + permissions[0], true);
                                    }
                                }
                            }
                        };
                        // Stored right after the request and before any result, so the tip never
                        // returns for this permissionName, whatever the user answers.
                        PreferenceUtil.put(permissionName, true);
                        layer.dismiss();
                    }
                })
                .onClick(R.id.tvDeny, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer layer, View v) {
                        // Deny reports false at once and marks the tip as shown, so no system
                        // prompt follows now or on later calls.
                        callback.onResult(false);
                        PreferenceUtil.put(permissionName, true);
                        layer.dismiss();
                    }
                })
                .bindData(layer -> {
                    TextView contentView = layer.getView(R.id.tvContent);
                    contentView.setText(tip);
                }).show();
    }


    /**
     * Wraps the whole text in one AgreementLinkSpan coloured cl_00A938. actionType 1 opens the
     * user agreement and any other value opens the privacy policy.
     */
    @NonNull
    private static SpannableString buildAgreementText(Context context, String text, int actionType) {
        SpannableString spannableString = new SpannableString(text);
        AgreementLinkSpan span = new AgreementLinkSpan(context, ContextCompat.getColor(context, R.color.cl_00A938), actionType);
        spannableString.setSpan(span, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    /**
     * Draws the link text bold, underlined, in the given colour and without shadow.
     */
    private static class AgreementLinkSpan extends ClickableSpan {

        private Context context;
        private int textColor;
        private int linkType; //1代表用户协议，2代表隐私协议
        /**
         * Time of this span's last accepted click, used to ignore a second click within 500 ms.
         */
        private long lastClickTime;

        AgreementLinkSpan(Context context, int color, int type) {
            this.context = context;
            this.textColor = color;
            this.linkType = type;
        }

        @Override
        public void onClick(@NonNull View widget) {
            long now = System.currentTimeMillis();
            if (now - lastClickTime < 500) return;
            lastClickTime = now;
            // Links open only when the context is SplashActivity. From any other context the click
            // still resets the timer but does nothing else.
            if (context instanceof SplashActivity) {
                if (linkType == 1) {
                    BFYMethod.openUrl((SplashActivity) context, UrlType.UrlTypeUserAgreement);
                } else {
                    BFYMethod.openUrl((SplashActivity) context, UrlType.UrlTypePrivacy);
                }
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setTypeface(Typeface.DEFAULT_BOLD);
            ds.setColor(textColor);
            // 下划线
            ds.setUnderlineText(true);
            // 去除阴影
            ds.clearShadowLayer();
        }
    }

    /**
     * Refusing here does not call the listener. It opens showAgreementDialog, whose two buttons
     * forward to the primary and secondary actions, so the caller hears back only once the user
     * agrees or refuses a second time.
     */
    public static void showPrivacyDialog(Context context,
                                         DualActionListener dualActionListener) {
        AnyLayer.with(context)
                .contentView(R.layout.dialog_notice)
                .backgroundColorInt(ContextCompat.getColor(context, R.color.cl_90000))
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .bindData(layer -> { })
                .onClick(R.id.tvKnow, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer layer, View v) {
                        // The layer is dismissed before the callback, so it is gone before the
                        // caller moves on.
                        layer.dismiss();
                        dualActionListener.onPrimaryAction();
                    }
                })
                .onClick(R.id.tvRefuse, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer layer, View v) {
                        layer.dismiss();
                        showAgreementDialog(context, new DualActionListener() {
                            @Override
                            public void onPrimaryAction() {
                                dualActionListener.onPrimaryAction();
                            }

                            @Override
                            public void onSecondaryAction() {
                                dualActionListener.onSecondaryAction();
                            }
                        });
                    }
                })
                .bindData(layer -> {
                    TextView tvKnow = layer.getView(R.id.tvKnow);
                    TextView tvRefuse = layer.getView(R.id.tvRefuse);
                    ((BaseActivity) context).addScaleTouch(tvKnow);
                    ((BaseActivity) context).addScaleTouch(tvRefuse);
                    String appName = AppUtils.getAppName();
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                    spannableStringBuilder.append("感谢您使用");
                    spannableStringBuilder.append(appName);
                    spannableStringBuilder.append("!\n为了更好的保护您的个人信息安全，希望您仔细阅读");
                    spannableStringBuilder.append(buildAgreementText(context, "《用户协议》", 1));
                    spannableStringBuilder.append("和");
                    spannableStringBuilder.append(buildAgreementText(context, "《隐私政策》", 2));
                    spannableStringBuilder.append("。如您同意隐私政策和用户服务协议，请点击\"同意并继续\"并开始使用我们的产品及服务。若点击\"不同意\"，则相关服务不可用。");
                    TextView contentView = layer.getView(R.id.tvContent);
                    // LinkMovementMethod is what delivers taps to the ClickableSpans. The
                    // transparent highlight stops a tapped link from being tinted.
                    contentView.setMovementMethod(LinkMovementMethod.getInstance());
                    contentView.setHighlightColor(Color.TRANSPARENT);
                    contentView.setText(spannableStringBuilder);

                    // With ads disabled, the three tip lines are hidden.
                    if (!App.getInstance().adEnabled) {
                        layer.getView(R.id.tv_tips_1).setVisibility(View.GONE);
                        layer.getView(R.id.tv_tips_2).setVisibility(View.GONE);
                        layer.getView(R.id.tv_tips_3).setVisibility(View.GONE);
                    }
                })
                .show();
    }

    /**
     * Second dialog, with a shorter text and the same two links.
     */
    public static void showAgreementDialog(Context context,
                                           DualActionListener dualActionListener) {
        AnyLayer.with(context)
                .contentView(R.layout.dialog_notice_two)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(ContextCompat.getColor(context, R.color.cl_90000))
                .onClick(R.id.tvKnow, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer layer, View v) {
                        layer.dismiss();
                        dualActionListener.onPrimaryAction();
                    }
                })
                .onClick(R.id.tvRefuse, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer layer, View v) {
                        // Refuse does not dismiss this layer, so it stays on screen unless the
                        // listener closes it or finishes the activity.
                        dualActionListener.onSecondaryAction();
                    }
                })
                .bindData(layer -> {
                    TextView tvKnow = layer.getView(R.id.tvKnow);
                    TextView tvRefuse = layer.getView(R.id.tvRefuse);
                    ((BaseActivity) context).addScaleTouch(tvKnow);
                    ((BaseActivity) context).addScaleTouch(tvRefuse);
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                    spannableStringBuilder.append("需同意");
                    spannableStringBuilder.append(buildAgreementText(context, "《用户协议》", 1));
                    spannableStringBuilder.append("和");
                    spannableStringBuilder.append(buildAgreementText(context, "《隐私政策》", 2));
                    spannableStringBuilder.append("后我们才能继续为您提供服务");
                    TextView contentView = layer.getView(R.id.tvContent);
                    contentView.setMovementMethod(LinkMovementMethod.getInstance());
                    contentView.setHighlightColor(Color.TRANSPARENT);
                    contentView.setText(spannableStringBuilder);
                })
                .show();
    }

}
