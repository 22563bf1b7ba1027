/*
 * Shows a horizontal strip of grid layout presets. initViews first builds the fixed style list
 * with initStyles, then hands that same list to GridStyleAdapter and attaches the adapter to the
 * bound RecyclerView. The list must therefore exist before the adapter is created, and the adapter
 * reads from the very list this fragment filled.
 */
package com.raldator.scrollshota5.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.raldator.scrollshota5.R;
import com.raldator.scrollshota5.adapter.GridStyleAdapter;
import com.raldator.scrollshota5.base.BaseFragment;
import com.raldator.scrollshota5.bean.GridStyleBean;

import java.util.ArrayList;
import java.util.List;

public class GridStyleFragment extends BaseFragment {

    @BindView(R.id.style_recyclerView)
    RecyclerView recyclerView;

    private List<GridStyleBean> styles;
    private GridStyleAdapter adapter;

    /**
     * Appends a preset with square cells (aspectRatio 1). styles must already be allocated by
     * initStyles, or the add throws NullPointerException.
     */
    private void addSquareStyle(int iconRes, int numX, int numY, boolean isRound) {
        GridStyleBean bean = new GridStyleBean();
        bean.iconRes = iconRes;
        bean.numX = numX;
        bean.numY = numY;
        bean.isRound = isRound;
        bean.aspectRatio = 1f;
        styles.add(bean);
    }


    /**
     * Works like addSquareStyle, except the caller chooses aspectRatio instead of it being fixed
     * at 1.
     */
    private void addRatioStyle(int iconRes, int numX, int numY, boolean isRound, float ratio) {
        GridStyleBean bean = new GridStyleBean();
        bean.iconRes = iconRes;
        bean.numX = numX;
        bean.numY = numY;
        bean.isRound = isRound;
        bean.aspectRatio = ratio;
        styles.add(bean);
    }

    /**
     * Rebuilds the list from scratch, so calling it again never duplicates entries. The order here
     * is the order given to the adapter: for each grid size, the round variant comes first, then
     * the plain one.
     */
    private void initStyles() {
        styles = new ArrayList<>();

        addSquareStyle(R.mipmap.icon_style_3_3_round, 3, 3, true);
        addSquareStyle(R.mipmap.icon_style_3_3, 3, 3, false);
        addSquareStyle(R.mipmap.icon_style_2_2_round, 2, 2, true);
        addSquareStyle(R.mipmap.icon_style_2_2, 2, 2, false);
        addSquareStyle(R.mipmap.icon_style_1_2_round, 1, 2, true);
        addSquareStyle(R.mipmap.icon_style_1_2, 1, 2, false);
        addSquareStyle(R.mipmap.icon_style_1_3_round, 1, 3, true);
        addSquareStyle(R.mipmap.icon_style_1_3, 1, 3, false);
        addSquareStyle(R.mipmap.icon_style_2_3_round, 2, 3, true);
        addSquareStyle(R.mipmap.icon_style_2_3, 2, 3, false);
        // The last two presets reuse the 2 by 3 grid, but with aspectRatio 3f / 2f = 1.5 instead
        // of 1.
        addRatioStyle(R.mipmap.icon_style_rectangle_2_3_round, 2, 3, true, 3f / 2f);
        addRatioStyle(R.mipmap.icon_style_rectangle_2_3, 2, 3, false, 3f / 2f);
    }

    @Override
    protected int getFragmentLayoutResId() {
        return R.layout.fragment_grid_style;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initStyles();
        adapter = new GridStyleAdapter(getContext(), styles);
        // HORIZONTAL with reverseLayout false lays items out left to right, in list order.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }

}
