/*
 * Shows an AnyLayer bottom sheet with take-photo, album and cancel options that slides in and out
 * from the bottom. Choosing photo or album records the layer and calls the PickerCallback but
 * leaves the sheet open. dismissPicker later closes the recorded layer.
 */
package com.raldator.scrollshota5.util;

import android.animation.Animator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.raldator.scrollshota5.R;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class PicturePickerDialog {
    /**
     * Static, so it holds the last layer on which photo or album was chosen; the cancel button
     * does not set it.
     */
    private static AnyLayer currentLayer;

    /**
     * Does nothing if no choice has been made yet or the recorded layer is already hidden.
     */
    public static void dismissPicker() {
        if (currentLayer != null && currentLayer.isShow()) {
            currentLayer.dismiss();
        }
    }

    public static void showPicker(Context context, PickerCallback callback) {
        // The back key and outside touches do not cancel, so the sheet closes only through the
        // cancel button or dismissPicker.
        AnyLayer.with(context)
                .contentView(R.layout.layout_dialog_picture)
                .cancelableOnClickKeyBack(false)
                .cancelableOnTouchOutside(false)
                .gravity(Gravity.BOTTOM)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createBottomInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createBottomOutAnim(target);
                    }
                })
                .backgroundColorInt(ContextCompat.getColor(context, R.color.cl_90000))
                .onClick(R.id.rl_dialog_take_phone, (anyLayer, v) -> {
                    currentLayer = anyLayer;
                    callback.onTakePhoto();
                })
                .onClick(R.id.rl_dialog_album, (anyLayer, v) -> {
                    currentLayer = anyLayer;
                    callback.onChooseAlbum();
                })
                .onClick(R.id.rl_dialog_cancel, (anyLayer, v) -> anyLayer.dismiss())
                .show();
    }

    public interface PickerCallback {
        void onTakePhoto();

        void onChooseAlbum();
    }
}
