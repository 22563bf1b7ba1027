/*
 * Shows watermark templates in a three-column grid split into four categories, and returns the
 * path of a chosen watermark image to the caller with result code 111. initViews loads category 0,
 * and the stored "intoRoad" preference can switch to another category at start. Tab clicks in
 * onViewClicked switch categories, and currentType remembers the one shown so a repeat tap does
 * nothing. A template of class "other" is drawn through iv_water into a cached PNG, or an existing
 * PNG is reused. Any other template opens TemplateEditActivity with request 158, whose 111 result
 * is passed back with the same "path" extra.
 */
package com.raldator.scrollshota5;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.scrollshota5.adapter.TemplateAdapter;
import com.raldator.scrollshota5.base.BaseActivity;
import com.raldator.scrollshota5.bean.WaterTemplateInfo;
import com.raldator.scrollshota5.util.AdHelper;
import com.raldator.scrollshota5.util.ScreenshotUtils;
import com.raldator.scrollshota5.util.WaterTemplateFactory;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.ImageUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Lint about resource ids is suppressed because onViewClicked switches on R.id values as case
 * labels.
 */
@SuppressLint("NonConstantResourceId")
public class TemplateActivity extends BaseActivity {

    @BindView(R.id.iv_screen)
    ImageView iv_screen;
    @BindView(R.id.iv_close)
    ImageView iv_close;
    @BindView(R.id.rc_all_photo)
    RecyclerView rc_all_photo;
    /**
     * Holds a template drawable only so generateWatermark can capture the view as a bitmap.
     */
    @BindView(R.id.iv_water)
    ImageView iv_water;
    /**
     * Its text is replaced only when the start route is "four".
     */
    @BindView(R.id.tv_get_title)
    TextView tv_get_title;
    /**
     * Each tv_template_* label pairs with a tv_b_* marker, and updateTabs highlights the label and
     * shows the marker of one category.
     */
    @BindView(R.id.tv_template_general)
    TextView tv_template_general;
    @BindView(R.id.tv_b_general)
    TextView tv_b_general;
    @BindView(R.id.tv_template_card)
    TextView tv_template_card;
    @BindView(R.id.tv_b_card)
    TextView tv_b_card;
    @BindView(R.id.tv_template_wechat)
    TextView tv_template_wechat;
    @BindView(R.id.tv_b_wechat)
    TextView tv_b_wechat;
    @BindView(R.id.tv_template_other)
    TextView tv_template_other;
    @BindView(R.id.tv_b_other)
    TextView tv_b_other;


    /**
     * Created once in initRecyclerView; later category switches refill it through update instead
     * of building a new adapter.
     */
    private TemplateAdapter adapter;
    private ArrayList<WaterTemplateInfo> templates;
    /**
     * Category index 0..3, the same value passed to WaterTemplateFactory.getTemplates and
     * updateTabs. It starts at 0 to match the first list loaded in initViews.
     */
    private int currentType;


    @Override
    protected void initViews(Bundle savedInstanceState) {
        applyNotchHeight(iv_screen);
        // This must be set before initRecyclerView, because the adapter is built with this list.
        templates = WaterTemplateFactory.getTemplates(0);

        initRecyclerView();

        // The start route picks the category: "two" gives 3, "three" gives 2 and "four" gives 1.
        // Any other value, including the default "one", keeps category 0. A string equals at most
        // one of these values, so at most one of the three blocks runs.
        if (PreferenceUtil.getString("intoRoad", "one").equals("two")) {
            currentType = 3;
            updateTabs(3);
            adapter.update(WaterTemplateFactory.getTemplates(3));
        }
        if (PreferenceUtil.getString("intoRoad", "one").equals("three")) {
            currentType = 2;
            updateTabs(2);
            adapter.update(WaterTemplateFactory.getTemplates(2));
        }
        if (PreferenceUtil.getString("intoRoad", "one").equals("four")) {
            currentType = 1;
            updateTabs(1);
            tv_get_title.setText("打卡标题模板");
            adapter.update(WaterTemplateFactory.getTemplates(1));
        }
    }

    private void initRecyclerView() {
        // Each template click goes one of two ways, chosen by the template's class string.
        adapter = new TemplateAdapter(this, templates, new TemplateAdapter.TemplateClickListener() {
            @Override
            public void onTemplateClick(WaterTemplateInfo waterTemplateInfo) {
                if (waterTemplateInfo.getClasses().equals("other")) {
                    // Templates of class "other" are turned straight into an image; they are not
                    // opened for editing.
                    generateWatermark(waterTemplateInfo.getSrc(), waterTemplateInfo.getId());
                } else {
                    Intent intent = new Intent(TemplateActivity.this, TemplateEditActivity.class);
                    // The editor gets the template's type and color strings; TemplateEditActivity
                    // falls back to "general1" and "purple" when they are missing.
                    intent.putExtra("type", waterTemplateInfo.getType());
                    intent.putExtra("color", waterTemplateInfo.getColor());
                    // The code 158 is what onActivityResult checks before passing the editor's
                    // result on.
                    startActivityForResult(intent, 158);
                }
            }
        });
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        rc_all_photo.setLayoutManager(manager);
        rc_all_photo.setAdapter(adapter);
    }

    private void generateWatermark(int src, String id) {
        // Example: id "5" gives <external cache dir>/FirstPhoto/first5.png, so each template id
        // maps to one cache file.
        String filePath = getExternalCacheDir() + "/FirstPhoto/first" + id + ".png";
        File file = new File(filePath);
        // An existing file is reused as is, so the result is returned without rendering again.
        if (file.exists()) {
            Log.e("afafaf", "1");
            Intent result = new Intent();
            setResult(111, result);
            result.putExtra("path", filePath);
            finish();
        } else {
            Log.e("afafaf", "2");
            // The loading dialog stays up until the UI-thread callback below dismisses it.
            AdHelper.showLoadingWithIcon(this, "水印生成中");
            iv_water.setImageResource(src);
            // Capturing the bitmap and writing the file run on a worker thread, so the UI thread
            // stays free while the dialog shows.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = ImageUtils.view2Bitmap(iv_water);
                    ScreenshotUtils.saveBitmapToCache(bitmap, TemplateActivity.this, filePath);
                    // Dismissing the dialog, setting the result and finishing must happen on the
                    // UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // If the activity is already finishing, for example after iv_close,
                            // the dialog and the result are skipped.
                            if (isFinishing()) return;
                            AdHelper.dismissLoading();
                            Intent result = new Intent();
                            setResult(111, result);
                            result.putExtra("path", filePath);
                            finish();
                        }
                    });
                }
            }).start();
        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Once this screen is finishing, a late result is ignored.
        if (isFinishing()) return;
        // Only a 111 result from request 158 that carries data is passed on. The caller then gets
        // the same code and "path" extra on both routes. Any other result leaves this screen open.
        if (requestCode == 158 && resultCode == 111 && data != null) {
            Intent result = new Intent();
            setResult(111, result);
            result.putExtra("path", data.getStringExtra("path"));
            finish();
        }
    }

    @OnClick({R.id.iv_close, R.id.cl_template_general, R.id.cl_template_card, R.id.cl_template_wechat, R.id.cl_template_other})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.cl_template_general:
                // Returning early here stops the adapter from reloading the list that is already
                // shown when the active tab is tapped again.
                if (currentType == 0) return;
                currentType = 0;
                updateTabs(0);
                adapter.update(WaterTemplateFactory.getTemplates(0));
                break;
            case R.id.cl_template_card:
                if (currentType == 1) return;
                currentType = 1;
                updateTabs(1);
                adapter.update(WaterTemplateFactory.getTemplates(1));
                break;
            case R.id.cl_template_wechat:
                if (currentType == 2) return;
                currentType = 2;
                updateTabs(2);
                adapter.update(WaterTemplateFactory.getTemplates(2));
                break;
            case R.id.cl_template_other:
                if (currentType == 3) return;
                currentType = 3;
                updateTabs(3);
                adapter.update(WaterTemplateFactory.getTemplates(3));
                break;
        }
    }

    /**
     * All four tabs are reset first and then one is highlighted. A type outside 0..3 leaves every
     * label in the default color and every marker hidden. Both colors are opaque ARGB values.
     */
    private void updateTabs(int type) {
        int defaultColor = 0xFF622601;
        int selectedColor = 0xFFFFC703;

        // 重置所有标签颜色
        tv_template_general.setTextColor(defaultColor);
        tv_template_card.setTextColor(defaultColor);
        tv_template_wechat.setTextColor(defaultColor);
        tv_template_other.setTextColor(defaultColor);
        tv_b_general.setVisibility(View.INVISIBLE);
        tv_b_card.setVisibility(View.INVISIBLE);
        tv_b_wechat.setVisibility(View.INVISIBLE);
        tv_b_other.setVisibility(View.INVISIBLE);

        // 设置选中的标签颜色
        switch (type) {
            case 0:
                tv_template_general.setTextColor(selectedColor);
                tv_b_general.setVisibility(View.VISIBLE);
                break;
            case 1:
                tv_template_card.setTextColor(selectedColor);
                tv_b_card.setVisibility(View.VISIBLE);
                break;
            case 2:
                tv_template_wechat.setTextColor(selectedColor);
                tv_b_wechat.setVisibility(View.VISIBLE);
                break;
            case 3:
                tv_template_other.setTextColor(selectedColor);
                tv_b_other.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_template;
    }
}
