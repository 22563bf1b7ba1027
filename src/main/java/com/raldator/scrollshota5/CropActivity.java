/*
 * Takes the source bitmap from a BitmapBinder in the extras, shows it, and bounds the crop with
 * the progress of a top and a bottom seek bar. One listener serves both bars: it keeps top below
 * bottom and refreshes the preview when a drag ends. Both the preview and the save path read the
 * kept rows through cropKeptPart. saveAndOpen writes the part, inserts a record and passes a
 * one-element JSON list to PictureLookActivity.
 */
package com.raldator.scrollshota5;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.raldator.scrollshota5.base.BaseActivity;
import com.raldator.scrollshota5.bean.PhotoRealmBean;
import com.raldator.scrollshota5.s0.BitmapBinder;
import com.raldator.scrollshota5.util.FileUtils;
import com.raldator.scrollshota5.util.PhotoRepository;
import com.raldator.scrollshota5.util.ToastUtil;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Crops the long web screenshot: two seek bars, in pixel rows, pick the first and the last row
 * kept. Save writes the kept part, records it and shows it in the viewer.
 */
public class CropActivity extends BaseActivity {
    /**
     * Full source image; it is never replaced, so every crop is cut from the original rows.
     */
    private Bitmap bitmap;
    private ImageView iv_crop;
    private SeekBar sb_top;
    private SeekBar sb_bottom;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_crop;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The bitmap arrives as a binder extra, so getExtras() must be non-null and must hold a
        // BitmapBinder under "bitmap".
        bitmap = ((BitmapBinder) getIntent().getExtras().getBinder("bitmap")).getBitmap();
        iv_crop = findViewById(R.id.iv_crop);
        sb_top = findViewById(R.id.sb_top);
        sb_bottom = findViewById(R.id.sb_bottom);
        iv_crop.setImageBitmap(bitmap);
        // Both bars span 0..height. The bottom starts at height, so the first crop covers the
        // whole image.
        sb_top.setMax(bitmap.getHeight());
        sb_bottom.setMax(bitmap.getHeight());
        sb_bottom.setProgress(bitmap.getHeight());
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // At least one row stays kept: the top stays above the bottom.
                if (seekBar == sb_top && progress >= sb_bottom.getProgress()) {
                    // Example: with bottom at 500, dragging top to 520 sets top to 499, which
                    // leaves one row. That setProgress calls this listener again, but 499 passes
                    // the check, so the calls do not loop.
                    sb_top.setProgress(sb_bottom.getProgress() - 1);
                } else if (seekBar == sb_bottom && progress <= sb_top.getProgress()) {
                    // Mirror case: with top at 300, dragging bottom to 300 sets it to 301.
                    sb_bottom.setProgress(sb_top.getProgress() + 1);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            /**
             * The preview shows the kept part once the finger lifts, not on every step.
             */
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the preview changes here; the source bitmap and the bar ranges stay as they
                // were.
                iv_crop.setImageBitmap(cropKeptPart());
            }
        };
        sb_top.setOnSeekBarChangeListener(listener);
        sb_bottom.setOnSeekBarChangeListener(listener);
        setOnClickListeners(new int[]{R.id.back_icon, R.id.tv_save}, v -> {
            if (isRapidClick()) return;
            switch (v.getId()) {
                case R.id.back_icon:
                    finish();
                    break;
                case R.id.tv_save:
                    saveAndOpen(cropKeptPart());
                    break;
            }
        });
    }

    /**
     * Keeps rows top through bottom-1 at full width. For example, top 100 and bottom 900 keep 800
     * rows. The clamp in the listener keeps the height at least 1.
     */
    private Bitmap cropKeptPart() {
        return Bitmap.createBitmap(bitmap, 0, sb_top.getProgress(), bitmap.getWidth(),
                sb_bottom.getProgress() - sb_top.getProgress());
    }

    /**
     * Saved, recorded (type 0, web screenshot) and opened as LineSplicingActivity does with its
     * splice.
     */
    private void saveAndOpen(Bitmap part) {
        // A null file means the write failed. Then nothing is recorded and the screen stays open,
        // so the user can try again.
        File file = FileUtils.saveJpegToFolder(part);
        if (file == null) {
            ToastUtil.showShort(this, getString(R.string.toast_save_fail));
        } else {
            // The record is keyed by the bare file name, the same value placed in the bean below.
            PhotoRepository.getInstance().insert(file.getName(), 0);
            List<PhotoRealmBean> pictureInfoBeans = new ArrayList<>();

            PhotoRealmBean realmBean = new PhotoRealmBean();
            // Only the url is set before the bean is serialised; every other field keeps its
            // default.
            realmBean.realmSet$url(file.getName());
            pictureInfoBeans.add(realmBean);

            // The list goes as Gson JSON under "DATA", with "MODIFY" set to false.
            startActivity(new Intent(this, PictureLookActivity.class)
                    .putExtra("MODIFY", false)
                    .putExtra("DATA", new Gson().toJson(pictureInfoBeans)));
            // Closing here means that going back from the viewer skips the crop screen.
            finish();
        }
    }
}
