/*
 * Binds FunctionBean tiles into RecyclerView rows of icon, title and description, and forwards
 * taps as the tile's code. refreshData swaps in the whole list and redraws every row. The click
 * listener can be set at any time, because each tap reads it when it happens.
 */
package com.open.pvq.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.open.pvq.R;
import com.open.pvq.beans.FunctionBean;

import java.util.List;

/**
 * The tiles of the function menu; a tap reports the tile's code.
 */
public class DirMenuAdapter extends RecyclerView.Adapter {
    /**
     * Null until refreshData is called; getItemCount treats that as zero rows.
     */
    private List<FunctionBean> mData;
    private OnItemClickListener mOnItemClickListener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dir_menu, parent, false);
        return new DirMenuHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The bean is captured as final, so the handler set on this bind reports this row's code
        // even after the holder is reused for another row.
        final FunctionBean bean = mData.get(position);
        DirMenuHolder menuHolder = (DirMenuHolder) holder;
        menuHolder.mIvIcon.setImageResource(bean.getIcon());
        menuHolder.mTvTitle.setText(bean.getTitle());
        menuHolder.mTvDesc.setText(bean.getDesc());
        menuHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are dropped.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClickListener(bean.getCode());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void refreshData(List<FunctionBean> list) {
        mData = list;
        // Redraws every row, since no finer change information is passed in.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Looks up the three child views once per inflated row, so binding does no view searches.
     */
    private class DirMenuHolder extends RecyclerView.ViewHolder {
        public final ImageView mIvIcon;
        public final TextView mTvTitle;
        public final TextView mTvDesc;

        public DirMenuHolder(View view) {
            super(view);
            mIvIcon = view.findViewById(R.id.iv_icon);
            mTvTitle = view.findViewById(R.id.tv_title);
            mTvDesc = view.findViewById(R.id.tv_desc);
        }
    }

    public interface OnItemClickListener {
        void onClickListener(int code);
    }
}
