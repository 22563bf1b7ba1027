package com.raldator.scrollshota5.util.watetFragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.raldator.scrollshota5.NameEditActivity;
import com.raldator.scrollshota5.R;
import com.raldator.scrollshota5.base.BaseFragment;
import com.raldator.scrollshota5.util.AdHelper;
import com.raldator.scrollshota5.util.ScreenshotUtils;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.ImageUtils;

/**
 * "General" watermark: a title band in the template's colour over a line of text. A tap on either
 * text edits it in NameEditActivity (result 174 + "text"); on event 5 the watermark is rendered to
 * a PNG and returned to the host with result 111 + "path", as WaterCardFragment does.
 */
public class WaterGeneralFragment extends BaseFragment {

    private View cl_custom_water;
    private TextView tv_title;
    private TextView tv_content;

    @Override
    protected int getFragmentLayoutResId() {
        return R.layout.fragment_water_general;
    }

    @Override
    protected void initViews(Bundle state) {
        cl_custom_water = requireView().findViewById(R.id.cl_custom_water);
        tv_title = requireView().findViewById(R.id.tv_title);
        tv_content = requireView().findViewById(R.id.tv_content);
        registerMessageListener(event -> {
            if (event.getType() == 5) {
                generateWatermark();
            }
        });
        // purple, yellow, red, grey and blue are the colours of the general templates.
        switch (PreferenceUtil.getString("waterColor", "purple")) {
            case "yellow":
                tv_title.setBackgroundColor(0xFFF5A623);
                break;
            case "red":
                tv_title.setBackgroundColor(0xFFE04B3C);
                break;
            case "grey":
                tv_title.setBackgroundColor(0xFF6E6E6E);
                break;
            case "blue":
                tv_title.setBackgroundColor(0xFF3D7BF7);
                break;
            default:
                tv_title.setBackgroundColor(0xFF8A56E2);
                break;
        }
        tv_title.setOnClickListener(v -> editText(1, "修改标题", tv_title, 10));
        tv_content.setOnClickListener(v -> editText(2, "修改内容", tv_content, 20));
    }

    private void editText(int requestCode, String title, TextView textView, int maxLength) {
        startActivityForResult(new Intent(requireContext(), NameEditActivity.class)
                .putExtra("title", title)
                .putExtra("text", textView.getText().toString())
                .putExtra("textSize", maxLength), requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != 174 || data == null) return;
        if (requestCode == 1) {
            tv_title.setText(data.getStringExtra("text"));
        } else if (requestCode == 2) {
            tv_content.setText(data.getStringExtra("text"));
        }
    }

    private void generateWatermark() {
        renderAndReturn(this, cl_custom_water);
    }

    /**
     * Renders the watermark view to a PNG on a worker thread and returns it to the host activity
     * with result 111 + "path", as WaterCardFragment does.
     */
    static void renderAndReturn(Fragment fragment, View watermark) {
        if (!fragment.isAdded()) return;
        AdHelper.showLoadingWithIcon(fragment.requireContext(), "水印生成中");
        Activity activity = fragment.requireActivity();
        new Thread(() -> {
            Bitmap bitmap = ImageUtils.view2Bitmap(watermark);
            String path = ScreenshotUtils.saveFirstPhoto(bitmap, activity);
            activity.runOnUiThread(() -> {
                if (!fragment.isAdded()) return;
                AdHelper.dismissLoading();
                if (path.equals("")) {
                    ScreenshotUtils.showToast(fragment.requireContext(), "水印生成失败，请重试");
                    return;
                }
                fragment.requireActivity().setResult(111, new Intent().putExtra("path", path));
                fragment.requireActivity().finish();
            });
        }).start();
    }
}
