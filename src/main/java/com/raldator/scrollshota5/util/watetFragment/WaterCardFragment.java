/*
 * Lets the user type a label that is mirrored live into a colored title card, then turns that card
 * into a saved image and hands its path back to the calling activity. The card color is read from
 * preferences in initViews before the title background is applied. A message listener waits for
 * event type 5. That event starts generateWatermark, which renders the card layout to a bitmap and
 * saves it on a worker thread. Back on the UI thread it either shows a failure toast or sets
 * result code 111 with the path and finishes the activity.
 */
package com.raldator.scrollshota5.util.watetFragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.raldator.scrollshota5.R;
import com.raldator.scrollshota5.base.BaseFragment;
import com.raldator.scrollshota5.util.event.MessageEvent;
import com.raldator.scrollshota5.util.AdHelper;
import com.raldator.scrollshota5.util.ScreenshotUtils;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.ImageUtils;

@SuppressLint("NonConstantResourceId")
public class WaterCardFragment extends BaseFragment {

    @BindView(R.id.cl_custom_water)
    ConstraintLayout cl_custom_water;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.et_input_name)
    EditText et_input_name;
    @BindView(R.id.tv_count)
    TextView tv_count;
    /**
     * Holds the "blue" default until initViews reads the preference; "blue" has no case in
     * applyTitleBackground, so tv_title keeps whatever background its layout gives it.
     */
    private String waterColor = "blue";

    @Override
    protected int getFragmentLayoutResId() {
        return R.layout.fragment_water_card;
    }

    @Override
    protected void initViews(Bundle state) {
        // Must run before applyTitleBackground below, which switches on this value.
        waterColor = PreferenceUtil.getString("waterColor", "blue");
        // Only type 5 is acted on; any other event type is ignored here.
        registerMessageListener(new FragmentMessageListener() {
            @Override
            public void onMessageEvent(MessageEvent event) {
                // Event type 5 requests generating the watermark
                if (event.getType() == 5) {
                    generateWatermark();
                }
            }
        });
        applyTitleBackground();
        // "State always visible" alone opens the keyboard with the screen. The adjust part is left
        // unspecified, so the system chooses between pan and resize.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // Two delayed steps: at 200 ms the keyboard is asked to show, and at 500 ms the field
        // takes focus with the caret placed. The null check guards against the bindings having
        // been cleared by unbind before the callback runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (et_input_name == null) return;

                et_input_name.setFocusableInTouchMode(true);
                InputMethodManager imm = (InputMethodManager) et_input_name.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(et_input_name, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 200);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (et_input_name == null) return;
                et_input_name.requestFocus();
                // Puts the caret after the last character, e.g. for text "abc" the selection index
                // is 3.
                et_input_name.setSelection(et_input_name.getText().length());
            }
        }, 500);
        et_input_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counter shows the current length over 15, e.g. "hello" gives "5/15". The title
                // mirrors the full text, so the rendered card always matches the input.
                tv_count.setText(et_input_name.getText().toString().length() + "/15");
                tv_title.setText(et_input_name.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void generateWatermark() {
        if (!isAdded()) return;
        // Empty input returns with a toast before the loading dialog is shown, so there is nothing
        // to dismiss.
        if (et_input_name.getText().toString().equals("")) {
            ScreenshotUtils.showToast(requireContext(), "文字不能为空");
            return;
        }
        AdHelper.showLoadingWithIcon(requireContext(), "水印生成中");
        // Taken while attached: the worker may finish after the fragment is detached.
        final Activity activity = requireActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Captures the whole card layout, including tv_title with its mirrored text and
                // color background, as a bitmap.
                Bitmap bitmap = ImageUtils.view2Bitmap(cl_custom_water);
                // An empty returned path is treated as a save failure in the UI callback below.
                String path = ScreenshotUtils.saveFirstPhoto(bitmap, activity);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // requireContext and requireActivity throw when the fragment is not
                        // attached, so the callback stops here if it was detached while the worker
                        // ran.
                        if (!isAdded()) return;
                        // 隐藏加载提示框
                        AdHelper.dismissLoading();

                        // 保存成功后直接使用水印图片
                        if (path.equals("")) {
                            ScreenshotUtils.showToast(requireContext(), "水印生成失败，请重试");
                            return;
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("path", path);
                            // The caller receives result code 111 and reads the saved file
                            // location from the "path" extra.
                            requireActivity().setResult(111, intent);
                            requireActivity().finish();
                        }
                    }
                });
            }
        }).start();
    }

    //根据颜色改变背景图
    private void applyTitleBackground() {
        // Chooses the title background from the stored color; "blue" or any unrecognized value
        // matches no case and leaves the background unchanged.
        switch (waterColor) {
            case "red":
                tv_title.setBackgroundResource(R.mipmap.icon_water_card_red_bg);
                break;
            case "yellow":
                tv_title.setBackgroundResource(R.mipmap.icon_water_card_yellow_bg);
                break;
            case "purple":
                tv_title.setBackgroundResource(R.mipmap.icon_water_card_purple_bg);
                break;
            case "green":
                tv_title.setBackgroundResource(R.mipmap.icon_water_card_green_bg);
                break;
        }
    }
}
