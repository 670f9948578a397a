/*
 * Computes per-cell offsets for a RecyclerView grid so that every cell gives up the same width and
 * each gap between cells equals the spacing. includeEdge chooses whether the outer border and the
 * first row's top also get the spacing, or only the rows after the first get a top gap.
 */
package com.open.pvq.views;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Equal spacing between the cells of a grid, and around it when includeEdge.
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpacing;
    private final boolean mIncludeEdge;

    public GridSpaceItemDecoration(int spacing, boolean includeEdge) {
        mSpacing = spacing;
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Requires a GridLayoutManager, since any other manager fails the cast. The column comes
        // from the adapter position alone, so it matches the layout only while each item takes one
        // span.
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        if (mIncludeEdge) {
            // Spacing 30, three columns: left/right are 30/10, 20/20 and 10/30, so each cell loses
            // 40 and each inner gap is 10+20=30.
            outRect.left = mSpacing - column * mSpacing / spanCount;
            outRect.right = (column + 1) * mSpacing / spanCount;
            if (position < spanCount) {
                outRect.top = mSpacing;
            }
            outRect.bottom = mSpacing;
        } else {
            // Spacing 30, three columns: left/right are 0/20, 10/10 and 20/0, so each cell loses
            // 20 and each inner gap is still 30.
            outRect.left = column * mSpacing / spanCount;
            outRect.right = mSpacing - (column + 1) * mSpacing / spanCount;
            if (position >= spanCount) {
                outRect.top = mSpacing;
            }
        }
    }
}
