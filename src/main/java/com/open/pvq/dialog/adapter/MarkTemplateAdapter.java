/*
 * A RecyclerView adapter that shows one title per MarkTemplateDialog.MarkTemplate and reports the
 * tapped row's position to a listener. refreshData replaces the list by reference and redraws
 * every row. Until a list is set, the count is zero and nothing is bound.
 */
package com.open.pvq.dialog.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.open.pvq.R;
import com.open.pvq.dialog.MarkTemplateDialog;

import java.util.List;

public class MarkTemplateAdapter extends RecyclerView.Adapter {
    private List<MarkTemplateDialog.MarkTemplate> mData;
    private OnMarkTemplateItemListener mOnMarkTemplateItemListener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mark_template, parent, false);
        return new MarkTemplateHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        MarkTemplateDialog.MarkTemplate markTemplate = mData.get(position);
        MarkTemplateHolder templateHolder = (MarkTemplateHolder) holder;
        templateHolder.mTvTitle.setText(markTemplate.getTitle());
        // The position is captured at bind time and passed as an index into mData, so the listener
        // must look up the template itself.
        templateHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMarkTemplateItemListener != null) {
                    // With no listener set, taps are ignored.
                    mOnMarkTemplateItemListener.onSelector(position);
                }
            }
        });
    }

    public void setOnItemClickListener(OnMarkTemplateItemListener listener) {
        mOnMarkTemplateItemListener = listener;
    }

    @Override
    public int getItemCount() {
        // Returning 0 for a null list keeps onBindViewHolder from calling mData.get before
        // refreshData.
        return mData == null ? 0 : mData.size();
    }

    public void refreshData(List<MarkTemplateDialog.MarkTemplate> list) {
        // Stored by reference; later changes to the caller's list appear only after another
        // notify.
        mData = list;
        this.notifyDataSetChanged();
    }


    private class MarkTemplateHolder extends RecyclerView.ViewHolder {

        public final TextView mTvTitle;

        public MarkTemplateHolder(View view) {
            super(view);
            mTvTitle = view.findViewById(R.id.tv_title);
        }
    }

    public interface OnMarkTemplateItemListener {
        void onSelector(int position);
    }
}
