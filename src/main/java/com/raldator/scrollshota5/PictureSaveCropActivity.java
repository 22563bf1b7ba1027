/*
 * Shows the result screen for saved photos. initViews decodes a JSON list of PhotoRealmBean from
 * the DATA extra and takes its first element as the current photo. Depending on the TYPE extra, it
 * previews that photo either in the look panel or as a single content image. Click handlers open
 * viewers, share the photo, or call saveToGallery, which asks the media scanner to index the main
 * file and each crop path listed in the photo's comma-separated urls. The saved flag limits that
 * scan to once per activity instance, whether a button, the back key or onDestroy triggers it.
 */
package com.raldator.scrollshota5;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.raldator.scrollshota5.app.App;
import com.raldator.scrollshota5.base.BaseActivity;
import com.raldator.scrollshota5.bean.PhotoRealmBean;
import com.raldator.scrollshota5.util.FileUtils;
import com.raldator.scrollshota5.util.ShareUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lky.toucheffectsmodule.factory.TouchEffectsFactory;
import com.lky.toucheffectsmodule.types.TouchEffectsWholeType;

import java.io.File;
import java.util.List;

public class PictureSaveCropActivity extends BaseActivity {

    @BindView(R.id.img_save)
    ImageView img_save;
    @BindView(R.id.tv_complete)
    TextView tv_complete;
    @BindView(R.id.tv_save_tip)
    TextView tv_save_tip;
    @BindView(R.id.ll_look)
    LinearLayout ll_look;
    @BindView(R.id.img_content)
    ImageView img_content;

    /**
     * Full list parsed from the DATA extra; only its first element is read.
     */
    private List<PhotoRealmBean> photos;
    /**
     * First entry of photos, shared by the preview, the click handlers and saveToGallery.
     */
    private PhotoRealmBean photo;
    /**
     * Display mode from the TYPE extra, defaulting to 2; 2 selects the look panel and any other
     * value selects the single content image.
     */
    private int type;
    /**
     * Set on the first effective saveToGallery call, so later calls from buttons, the back key or
     * onDestroy neither rescan nor toast again.
     */
    private boolean saved;

    /**
     * Registers one path with the system media index. From KitKat on, it scans the path and, once
     * the scan reports a content Uri, also broadcasts a scan-file intent for that Uri. Older
     * releases get a media-mounted broadcast for the file's absolute path instead.
     */
    private synchronized void refreshMedia(String path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MediaScannerConnection.scanFile(this, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(uri);
                    sendBroadcast(mediaScanIntent);
                }
            });
        } else {
            final File file = new File(path);
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file.getAbsoluteFile())));
        }
    }

    private void saveToGallery() {
        // The flag is set before scanning, so a second call, for example from onDestroy after
        // tv_complete, does nothing.
        if (!saved && photo != null) {
            saved = true;
            // The main image is resolved with getAppPath, while the listed items are resolved with
            // getCropPath.
            refreshMedia(FileUtils.getAppPath(photo.realmGet$url()));
            if (!TextUtils.isEmpty(photo.realmGet$urls())) {//逐个扫描urls中的图片
                // For urls "a,b" this scans getCropPath("a") and then getCropPath("b").
                for (String item : photo.realmGet$urls().split(",")) {
                    String path = FileUtils.getCropPath(item);
                    refreshMedia(path);
                }
            }
            ToastUtils.showShort(getString(R.string.toast_save));
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // A missing DATA extra makes Gson return null, which the size check below handles.
        photos = new Gson().fromJson(getIntent().getStringExtra("DATA"), new TypeToken<List<PhotoRealmBean>>() {
        }.getType());
        type = getIntent().getIntExtra("TYPE", 2);
        App.getInstance().consumeRewardCount();
        // With null or empty DATA, photo stays null: every click handler returns early and
        // saveToGallery does nothing.
        if (photos != null && photos.size() > 0) {
            photo = photos.get(0);
            if (type == 2) {
                String url = FileUtils.getAppPath(photo.realmGet$url());
                Glide.with(this).load(url).into(img_save);
                // The tip is formatted with the number of comma-separated entries in urls; for
                // example, "a,b,c" gives 3.
                tv_save_tip.setText(getResources().getString(R.string.look_save_tip, photo.realmGet$urls().split(",").length));
                ll_look.setVisibility(View.VISIBLE);
                img_content.setVisibility(View.GONE);
            } else {
                ll_look.setVisibility(View.GONE);
                img_content.setVisibility(View.VISIBLE);
                String url = FileUtils.getAppPath(photo.realmGet$url());
                Glide.with(this).load(url).into(img_content);
            }
        }
        initListeners();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving by the back key also scans the files, unless a button already did.
        saveToGallery();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers exits that skip the save buttons, such as back_icon, which only finishes.
        saveToGallery();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_picture_save_crop;
    }

    @Override
    protected void onPrepareCreate() {
        // Disables the library's touch effects for the whole activity.
        TouchEffectsFactory.initTouchEffects(this, TouchEffectsWholeType.NONE);
    }

    public void initListeners() {
        // One listener serves all seven ids; isRapidClick drops repeated taps before the switch
        // runs.
        setOnClickListeners(new int[]{R.id.back_icon, R.id.tv_save, R.id.tv_share, R.id.ll_look, R.id.tv_complete, R.id.img_content, R.id.img_save}, view -> {
            if (isRapidClick()) {
                return;
            }
            if (photo == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.back_icon:
                    finish();
                    break;
                case R.id.tv_save:
                    saveToGallery();
                    break;
                case R.id.tv_complete:
                    saveToGallery();
                    finish();
                    break;
                case R.id.tv_share:
                    ShareUtil.sharePhoto(PictureSaveCropActivity.this, photo);
                    break;
                case R.id.img_save:
                case R.id.img_content:
                    // Forwards the original DATA JSON unchanged, so the viewer receives the whole
                    // list, with MODIFY set to false.
                    startActivity(new Intent(PictureSaveCropActivity.this, PictureLookActivity.class).
                            putExtra("MODIFY", false). putExtra("DATA", getIntent().getStringExtra("DATA")));
                    break;
                case R.id.ll_look:
                    // Passes only the comma-separated urls string of the first photo.
                    startActivity(new Intent(PictureSaveCropActivity.this, PictureLookItemActivity.class).
                            putExtra("DATA", photo.realmGet$urls()));
                    break;
            }
        });
    }
}
