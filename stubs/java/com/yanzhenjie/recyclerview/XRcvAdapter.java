/*
 * Stand-in for the maker's list adapter base in SwipeRecyclerView's package (not in the served
 * SwipeRecyclerView): a RecyclerView.Adapter that keeps an inflater and takes its data whole.
 */
package com.yanzhenjie.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class XRcvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater mInflater;

    public XRcvAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    protected LayoutInflater getInflater() {
        return mInflater;
    }

    /**
     * Replaces the rows with dataList.
     */
    public abstract void refreshData(List dataList);
}
