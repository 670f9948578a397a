package com.android.base_lib.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView for use inside another list's row: it is as tall as all its items and leaves
 * scrolling to the outer list.
 */
public class RcvRecyclerView extends RecyclerView {

    public RcvRecyclerView(Context context) {
        super(context);
        // Scroll gestures are left to the outer list.
        setNestedScrollingEnabled(false);
    }

    public RcvRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // AT_MOST with the largest size a MeasureSpec can hold, since its top two bits carry the
        // mode. This measures the list to the full height of its items.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
