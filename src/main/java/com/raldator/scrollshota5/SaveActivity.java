/*
 * Runs the save-and-share screen for an image handed over through ByteHolder. initViews takes the
 * bytes, clears the holder, decodes them into bitmap and shows them, then picks the title, banner
 * and ad hint from the intoRoad preference. Saving may require a reward ad, depending on a
 * per-route first-save flag. saveToAlbum then runs ImageSaver on a background thread, which writes
 * a share image rendered from iv_share plus the bitmap itself, and switches the screen from the
 * save panel to the share panel. Each share button sends the file at sharePath and sets the banAd
 * preference first.
 */
package com.raldator.scrollshota5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.scrollshota5.base.BaseActivity;
import com.raldator.scrollshota5.util.ActionListener;
import com.raldator.scrollshota5.util.AdHelper;
import com.raldator.scrollshota5.util.ByteHolder;
import com.raldator.scrollshota5.util.RewardCallback;
import com.raldator.scrollshota5.util.ScreenshotUtils;
import com.raldator.scrollshota5.util.ShareUtil;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NonConstantResourceId")
public class SaveActivity extends BaseActivity {


    @BindView(R.id.iv_photo)
    ImageView iv_photo;
    @BindView(R.id.iv_share)
    ImageView iv_share;
    @BindView(R.id.iv_url_photo)
    ImageView iv_url_photo;
    @BindView(R.id.iv_screen)
    ImageView iv_screen;
    @BindView(R.id.iv_bg)
    ImageView iv_bg;
    @BindView(R.id.cl_save)
    ConstraintLayout cl_save;
    @BindView(R.id.cl_share)
    ConstraintLayout cl_share;
    @BindView(R.id.tv_save)
    ConstraintLayout tv_save;
    @BindView(R.id.iv_home)
    TextView iv_home;
    @BindView(R.id.tv_save_two)
    TextView tv_save_two;
    @BindView(R.id.tv_ad_tips)
    TextView tv_ad_tips;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_more_share)
    TextView tv_more_share;
    @BindView(R.id.tv_weixin_share)
    TextView tv_weixin_share;
    @BindView(R.id.tv_weixin_friend_share)
    TextView tv_weixin_friend_share;
    @BindView(R.id.tv_qq_share)
    TextView tv_qq_share;

    /**
     * Decoded from imageBytes; when it is null, showPhoto and saveToAlbum both return early.
     */
    private Bitmap bitmap;
    /**
     * Taken from ByteHolder and loaded by Glide directly, so the view shows the encoded bytes
     * rather than the decoded bitmap.
     */
    private byte[] imageBytes;
    /**
     * Set by saveAsync to the bitmap's toString plus ".png".
     */
    private String fileName = "";
    /**
     * Points to share3.png in the waterCamera folder of external storage; it stays empty until
     * initViews fills it, which the share handlers check.
     */
    private String sharePath = "";

    private String[] photoUrls; //[0]开关("off"为关闭) [1]网图地址 [2]跳转地址

    /**
     * initViews appends the route name to this prefix; for example, route "four" gives
     * "firstSavefour".
     */
    private String saveFlagKey = "firstSave";
    /**
     * Per-route key recording a verified reward ad for the banner link; for example, route "four"
     * gives "urlfour".
     */
    private String adFlagKey = "";

    /**
     * Sizes iv_photo to the bitmap's aspect ratio (1080×3000 gives "1080:3000"), sizes the backing
     * frame after layout, and loads the bytes with both Glide caches off.
     */
    private void showPhoto() {
        if (bitmap == null) return;

        //指定图片显示框的宽高比
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) iv_photo.getLayoutParams();
        // With a zero dimension the previous ratio is left in place.
        if (bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            layoutParams.dimensionRatio = bitmap.getWidth() + ":" + bitmap.getHeight();
        }
        iv_photo.setLayoutParams(layoutParams);
        // Posted so the photo's measured size is known. The frame becomes the photo size plus
        // SizeUtils.dp2px(18.0F) in each dimension.
        iv_photo.post(new Runnable() {
            @Override
            public void run() {
                // Skips the resize when the background view is no longer bound.
                if (iv_bg == null) {
                    return;
                }
                ConstraintLayout.LayoutParams bgParams = (ConstraintLayout.LayoutParams) iv_bg.getLayoutParams();
                bgParams.width = iv_photo.getWidth() + SizeUtils.dp2px(18.0F);
                bgParams.height = iv_photo.getHeight() + SizeUtils.dp2px(18.0F);
                iv_bg.setLayoutParams(bgParams);
            }
        });

        Glide.with(this).load(imageBytes).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_photo);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        applyNotchHeight(iv_screen);
        addScaleTouch(tv_save);
        addScaleTouch(iv_home);
        addSelfRestoringScaleTouch(iv_url_photo);
        addSelfRestoringScaleTouch(tv_more_share);
        addSelfRestoringScaleTouch(tv_weixin_share);
        addSelfRestoringScaleTouch(tv_weixin_friend_share);
        addSelfRestoringScaleTouch(tv_qq_share);

//      判断哪个路由过来的，控制广告次数
        adFlagKey = "url" + PreferenceUtil.getString("intoRoad", "");
//      完成页面处理
        if (PreferenceUtil.getString("intoRoad", "").equals("four")) {
            tv_title.setText("打卡完成");
        }

//      自定义分享路径
        sharePath = ScreenshotUtils.getExternalStoragePath() + "/" + "waterCamera" + "/" + "share3.png";
        saveFlagKey = saveFlagKey + PreferenceUtil.getString("intoRoad", "");

        // ByteHolder is a one-shot handoff; because it is cleared right after reading, a recreated
        // activity finds null and shows no photo.
        imageBytes = ByteHolder.bytes;
        ByteHolder.bytes = null;
        if (imageBytes != null) {
            bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            showPhoto();
        }
        // The screen always starts in save mode; only a successful saveToAlbum switches it to the
        // share panel.
        cl_save.setVisibility(View.VISIBLE);
        cl_share.setVisibility(View.INVISIBLE);

        photoUrls = ScreenshotUtils.parseAdConfig(BFYConfig.getOtherParamsForKey("savePhotoUrl", ""));

        // The banner image loads only when interstitials are not allowed and photoUrls[0] is not
        // "off".
        if (!ScreenshotUtils.canShowInterstitial() && !photoUrls[0].equals("off")) {
            Glide.with(this).load(photoUrls[1]).into(iv_url_photo);
        }
        // The ad hint and its icon are hidden when interstitials are allowed or when this route
        // has no saved flag yet. This matches tv_save, which asks for a reward ad only once that
        // flag is set.
        if (ScreenshotUtils.canShowInterstitial() || !PreferenceUtil.getBoolean(saveFlagKey, false)) {
            tv_ad_tips.setVisibility(View.INVISIBLE);
            tv_save_two.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    @OnClick({R.id.iv_url_photo, R.id.tv_save, R.id.tv_more_share, R.id.tv_weixin_share, R.id.tv_weixin_friend_share, R.id.tv_qq_share, R.id.iv_home, R.id.iv_back})
    public void onViewClicked(View v) {
        if (isRapidClick()) return;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_home:
                // Posts event 4, then closes.
                postEvent(4, null);
                finish();
                break;
            case R.id.iv_url_photo:
                // Once a reward ad is verified for this route, the link opens directly. Otherwise
                // a verified ad stores that flag and opens the link, so the ad is needed only once
                // per route.
                if (PreferenceUtil.getBoolean(adFlagKey, false)) {
                    PreferenceUtil.put("myUrl", photoUrls[2]);
                    startActivity(new Intent(this, UrlActivity.class));
                } else {
//                  广告标志判断
                    AdHelper.showRewardAd(SaveActivity.this, "广告后，即可免费打印", true, new RewardCallback() {
                        @Override
                        public void onShown() {

                        }

                        @Override
                        public void onResult(boolean rewardVerify) {
                            if (rewardVerify) {
                                PreferenceUtil.put(adFlagKey, true);
                                PreferenceUtil.put("myUrl", photoUrls[2]);
                                startActivity(new Intent(SaveActivity.this, UrlActivity.class));
                            } else {
                                ToastUtils.showShort("未看完，不能获得奖励！");
                            }
                        }
                    });
                }
                break;
            case R.id.tv_save:
//              保存广告处理
                if (PreferenceUtil.getBoolean(saveFlagKey, false)) {
                    AdHelper.showRewardAd(this, "广告后 立即保存", false, new RewardCallback() {
                        @Override
                        public void onShown() {

                        }

                        @Override
                        public void onResult(boolean rewardVerify) {
                            if (rewardVerify) {
                                saveToAlbum();
                            } else {
                                ToastUtils.showShort("未看完，不能获得奖励！");
                                return;
                            }
                        }
                    });
                } else {
                    saveToAlbum();
                }
                break;
            case R.id.tv_more_share:
                // The chooser path additionally checks that the file exists, because FileProvider
                // builds a content Uri for it.
                if (sharePath.equals("")) return;
                File file = new File(sharePath);
                if (!file.exists()) {
                    ScreenshotUtils.showToast(this, "分享文件不存在");
                    return;
                }
                // banAd is set before handing off to another app, as in the other share cases.
                PreferenceUtil.put("banAd", true);
                Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.setType("image/*");
                startActivity(Intent.createChooser(shareIntent, "分享到"));
                break;
            case R.id.tv_weixin_share:
                if (sharePath.equals("")) return;
                PreferenceUtil.put("banAd", true);
                List<String> imagePaths = new ArrayList<>();
                imagePaths.add(sharePath);
                ShareUtil.shareToWeixin(this, imagePaths);
                break;
            case R.id.tv_weixin_friend_share:
                if (sharePath.equals("")) return;
                PreferenceUtil.put("banAd", true);
                ShareUtil.shareToWeixinFriend(this, sharePath);
                break;
            case R.id.tv_qq_share:
                if (sharePath.equals("")) return;
                PreferenceUtil.put("banAd", true);
                ShareUtil.shareToQQ(this, sharePath);
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_save;
    }

    private void saveToAlbum() {//储存图片
        // Shows a loading dialog and starts the background save; both the success and failure
        // paths dismiss it on the UI thread.
        if (isFinishing()) return;
        if (bitmap == null) return;
        AdHelper.showLoadingDialog(this, "正在存入相册");
        try {
            new ImageSaver(this).saveAsync(new ActionListener() {
                @Override
                public void onAction() {
                    SaveActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The worker may finish after the activity is closing, in which case
                            // no UI update is made.
                            if (isFinishing()) return;
                            AdHelper.dismissLoading();
                            ScreenshotUtils.showToast(SaveActivity.this, "成功保存至相册");
                            cl_save.setVisibility(View.INVISIBLE);
                            cl_share.setVisibility(View.VISIBLE);
                            tv_title.setText("已保存至相册");
                            iv_home.setText("回首页");
                            // Marking the route as saved makes the next tv_save ask for a reward
                            // ad.
                            PreferenceUtil.put(saveFlagKey, true);
                            // Event 6 is posted only after a successful save.
                            postEvent(6, null);
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdHelper.dismissLoading();
                    ScreenshotUtils.showToast(SaveActivity.this, "存入相册失败");
                }
            });
        }
    }

    /**
     * Inner helper that writes files from the activity's fields on a new thread; its constructor
     * ignores the context.
     */
    public class ImageSaver {

        public ImageSaver(Context context) {
        }

        public void saveAsync(ActionListener listener) {
            // fileName is set on the calling thread before the worker starts, so the worker reads
            // the finished value.
            fileName = bitmap.toString() + ".png";
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        File shareFile = new File(sharePath);
                        // The share image is rendered from iv_share only when the file is absent,
                        // so later saves reuse the first one.
                        if (!shareFile.exists()) {
                            Bitmap shareBitmap = ImageUtils.view2Bitmap(iv_share);
                            // The name matches the last segment of sharePath.
                            String shareFileName = "share3.png";
                            ScreenshotUtils.saveWaterCameraImage(shareBitmap, shareFileName, SaveActivity.this);
                        }
                        ScreenshotUtils.saveShardImage(bitmap, fileName, SaveActivity.this);
                        // The listener runs on the worker thread; saveToAlbum's listener switches
                        // to the UI thread itself.
                        listener.onAction();
                    } catch (IOException e) {
                        e.printStackTrace();
                        runOnUiThread(() -> {
                            AdHelper.dismissLoading();
                            ScreenshotUtils.showToast(SaveActivity.this, "存入相册失败");
                        });
                    }
                }
            }).start();
        }
    }

}
