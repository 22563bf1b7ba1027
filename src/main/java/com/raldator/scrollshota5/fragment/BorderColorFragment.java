/*
 * Shows a horizontal strip of border color swatches. initColors builds a fixed list of drawable
 * and ARGB color pairs, and initViews hands that list to BorderColorAdapter and attaches the
 * adapter to the bound RecyclerView with a horizontal LinearLayoutManager, so list order is
 * on-screen order.
 */
package com.raldator.scrollshota5.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.raldator.scrollshota5.R;
import com.raldator.scrollshota5.adapter.BorderColorAdapter;
import com.raldator.scrollshota5.base.BaseFragment;
import com.raldator.scrollshota5.bean.BorderColorBean;

import java.util.ArrayList;
import java.util.List;

public class BorderColorFragment extends BaseFragment {

    /**
     * Filled in by BorderColorFragment_ViewBinding from R.id.color_recyclerView and null until
     * binding runs.
     */
    @BindView(R.id.color_recyclerView)
    RecyclerView recyclerView;

    private BorderColorAdapter adapter;
    /**
     * Null until initColors runs; each run replaces it with a new list of eleven entries.
     */
    private List<BorderColorBean> colors;


    /**
     * 添加颜色
     */
    private void addColor(int res, int color) {
        // Appends one swatch, so colors must already exist; that holds because only initColors
        // calls this, after creating the list.
        BorderColorBean bean = new BorderColorBean();
        bean.res = res;
        bean.color = color;
        colors.add(bean);
    }

    private void initColors() {
        colors = new ArrayList<>();
        addColor(R.drawable.shape_border_color_1, 0xffffffff);
        addColor(R.drawable.shape_border_color_2, 0xffeeeeee);
        addColor(R.drawable.shape_border_color_3, 0xff232323);
        addColor(R.drawable.shape_border_color_4, 0xffc80000);
        addColor(R.drawable.shape_border_color_5, 0xffffe2b4);
        addColor(R.drawable.shape_border_color_6, 0xff00c828);
        addColor(R.drawable.shape_border_color_7, 0xff5aa5ff);
        addColor(R.drawable.shape_border_color_8, 0xff005bc8);
        addColor(R.drawable.shape_border_color_9, 0xffffc05a);
        addColor(R.drawable.shape_border_color_10, 0xffffb4b4);
        addColor(R.drawable.shape_border_color_11, 0xfff55afb);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Must come before the adapter is built, since the adapter is given the colors reference.
        initColors();
        adapter = new BorderColorAdapter(getContext(), colors);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }


    @Override
    protected int getFragmentLayoutResId() {
        return R.layout.fragment_border_color;
    }
}
