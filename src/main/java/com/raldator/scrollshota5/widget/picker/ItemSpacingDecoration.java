package com.raldator.scrollshota5.widget.picker;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cells of a grid (none at the outer edges), so all columns stay equally
 * wide.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private final float spacingDp;

    public ItemSpacingDecoration() {
        this(2);
    }

    protected ItemSpacingDecoration(float spacingDp) {
        this.spacingDp = spacingDp;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int spacing = Math.round(spacingDp * parent.getResources().getDisplayMetrics().density);
        int position = parent.getChildLayoutPosition(view);
        int column = position % spanCount;
        // Each column gives up the same total width: column c gets c/n of a gap on the left and
        // the rest of its share on the right.
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        outRect.top = position < spanCount ? 0 : spacing;
    }
}
