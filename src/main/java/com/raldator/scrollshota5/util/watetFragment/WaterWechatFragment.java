/*
 * Colours the bubble from the "waterColor" preference and lets the user edit its text. Request
 * code 1 links the edit launch to onActivityResult, which puts the returned text in the bubble.
 * Rendering is shared with WaterGeneralFragment.renderAndReturn, and it draws all of
 * cl_custom_water, so whatever that view holds appears in the PNG.
 */
package com.raldator.scrollshota5.util.watetFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.raldator.scrollshota5.NameEditActivity;
import com.raldator.scrollshota5.R;
import com.raldator.scrollshota5.base.BaseFragment;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

/**
 * "WeChat" watermark: a chat bubble in the template's style ("1", "2", "4" or "5"). A tap on the
 * bubble edits its text in NameEditActivity (result 174 + "text"); on event 5 the watermark is
 * rendered to a PNG and returned to the host with result 111 + "path", as WaterCardFragment does.
 */
public class WaterWechatFragment extends BaseFragment {

    private View cl_custom_water;
    private TextView tv_title;

    @Override
    protected int getFragmentLayoutResId() {
        return R.layout.fragment_water_wechat;
    }

    @Override
    protected void initViews(Bundle state) {
        // The whole view that is rendered to the PNG; tv_title is only the bubble inside it.
        cl_custom_water = requireView().findViewById(R.id.cl_custom_water);
        tv_title = requireView().findViewById(R.id.tv_title);
        // Only event type 5 acts here; other types are ignored.
        registerMessageListener(event -> {
            if (event.getType() == 5) {
                generateWatermark();
            }
        });
        // With no stored value the default "1" applies, and any value not listed gets the default
        // colour.
        switch (PreferenceUtil.getString("waterColor", "1")) {
            case "2":
                tv_title.setBackgroundColor(0xFF3D7BF7);
                break;
            case "4":
                tv_title.setBackgroundColor(0xFFFF8A00);
                break;
            case "5":
                tv_title.setBackgroundColor(0xFF333333);
                break;
            default:
                tv_title.setBackgroundColor(0xFF07C160);
                break;
        }
        // textSize carries the value WaterGeneralFragment's editText calls maxLength, 20 as for
        // its content line.
        tv_title.setOnClickListener(v -> startActivityForResult(new Intent(requireContext(), NameEditActivity.class)
                .putExtra("title", "修改内容")
                .putExtra("text", tv_title.getText().toString())
                .putExtra("textSize", 20), 1));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel, another result code or missing data leaves the old text in place.
        if (requestCode == 1 && resultCode == 174 && data != null) {
            tv_title.setText(data.getStringExtra("text"));
        }
    }

    private void generateWatermark() {
        WaterGeneralFragment.renderAndReturn(this, cl_custom_water);
    }
}
