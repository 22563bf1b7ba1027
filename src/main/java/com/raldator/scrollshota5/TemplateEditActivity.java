/*
 * Shows one watermark-editing fragment chosen by the "type" extra, after saving the "color" extra
 * under the "waterColor" preference. The types "general1", "card1" and "wechat1" select
 * WaterGeneralFragment, WaterCardFragment and WaterWechatFragment; any other type shows no
 * fragment. Tapping tv_sure posts event 5 and iv_close finishes the screen.
 */
package com.raldator.scrollshota5;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.scrollshota5.base.BaseActivity;
import com.raldator.scrollshota5.util.watetFragment.WaterCardFragment;
import com.raldator.scrollshota5.util.watetFragment.WaterGeneralFragment;
import com.raldator.scrollshota5.util.watetFragment.WaterWechatFragment;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import java.util.ArrayList;

public class TemplateEditActivity extends BaseActivity {
    @BindView(R.id.iv_screen)
    ImageView iv_screen;
    @BindView(R.id.tv_sure)
    TextView tv_sure;

    /**
     * These defaults are used when there is no intent or an extra is missing.
     */
    private String type = "general1";
    private String color = "purple";
    private FragmentManager fragmentManager;
    private ArrayList<Fragment> fragments;
    private Fragment currentFragment;


    @Override
    protected void initViews(Bundle savedInstanceState) {

        applyNotchHeight(iv_screen);
        addScaleTouch(tv_sure);

        if (getIntent() != null) {
            // A missing extra gives null, and the null checks below restore the defaults.
            type = getIntent().getStringExtra("type");
            color = getIntent().getStringExtra("color");
            if (type == null) {
                type = "general1";
            }
            if (color == null) {
                color = "purple";
            }
        }

        // The color is saved before the fragment transaction is committed.
        PreferenceUtil.put("waterColor",color);


        if (type.equals("general1")){
            currentFragment = new WaterGeneralFragment();
        }else if (type.equals("card1")){
            currentFragment = new WaterCardFragment();
        }else if (type.equals("wechat1")){
            currentFragment = new WaterWechatFragment();
        }

        // An unknown type leaves currentFragment null, so nothing is added and the container stays
        // empty.
        if (currentFragment != null){
            showFragment();
        }

    }

    /**
     * The content of the R.id.tb container is replaced with the first list entry, which is always
     * currentFragment.
     */
    private void showFragment() {
        fragments = getFragments();
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.tb, fragments.get(0));
        ft.commit();
    }


    /**
     * Returns a new one-element list that holds currentFragment.
     */
    public ArrayList<Fragment> getFragments() {
        ArrayList<Fragment> fs = new ArrayList<>();
        fs.add(currentFragment);
        return fs;
    }

    @OnClick({R.id.iv_close, R.id.tv_sure})
    public void onViewClicked(View view) {
        // Rapid repeat clicks are dropped here, on top of the debouncing done by the binding
        // listeners.
        if (BaseActivity.isRapidClick()) return;
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_sure:
                postEvent(5, null);
                break;
        }
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_template_edit;
    }
}
