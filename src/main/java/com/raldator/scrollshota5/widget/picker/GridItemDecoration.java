package com.raldator.scrollshota5.widget.picker;

/**
 * Wider cell gaps for the history grid.
 */
public class GridItemDecoration extends ItemSpacingDecoration {
    public GridItemDecoration() {
        super(6);
    }
}
