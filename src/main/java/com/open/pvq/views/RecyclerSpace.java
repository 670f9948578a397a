/*
 * Splits a fixed 4 dp gap across the columns of a grid so all columns stay the same width, adds
 * that gap below every cell, and paints the space in the given colour. The painting happens before
 * the items themselves are drawn.
 */
package com.open.pvq.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cells of a grid of spanCount columns, painted in color.
 */
public class RecyclerSpace extends RecyclerView.ItemDecoration {
    private final int mSpanCount;
    private final int mSpace;
    private final Paint mPaint = new Paint();

    public RecyclerSpace(int spanCount, int color) {
        mSpanCount = spanCount;
        // Converts 4 dp with the system display density and truncates to whole pixels: at density
        // 2.75 this gives 11 px.
        mSpace = (int) (4 * android.content.res.Resources.getSystem().getDisplayMetrics().density);
        mPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int column = parent.getChildAdapterPosition(view) % mSpanCount;
        // Each cell gives up the same width, so the columns stay equal.
        outRect.left = column * mSpace / mSpanCount;
        // With 11 px and three columns, left/right are 0/8, 3/4 and 7/0, so the inner gaps are 8+3
        // and 4+7, both 11.
        outRect.right = mSpace - (column + 1) * mSpace / mSpanCount;
        outRect.bottom = mSpace;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // ItemDecoration.onDraw runs before the children are drawn, so these two strips, one
            // left of each child and one below it, show only outside the children's own bounds.
            canvas.drawRect(child.getLeft() - mSpace, child.getTop(), child.getLeft(), child.getBottom() + mSpace, mPaint);
            canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight() + mSpace, child.getBottom() + mSpace, mPaint);
        }
    }
}
