/*
 * Lists pm_child records, each as an image and a name. Tapping a row opens PmActivity in DETAIL
 * mode for that record's id. The adapter starts with no data, and rows appear only after
 * refreshData swaps in a list and rebinds every row.
 */
package com.open.pvq.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.open.pvq.R;
import com.open.pvq.act.PmActivity;
import com.open.pvq.db.table.pm_child;

import java.util.List;

public class PmChildAdapter extends RecyclerView.Adapter {
    private final Context mContext;
    /**
     * Stays null until refreshData is called, and getItemCount treats null as an empty list.
     */
    private List<pm_child> mData;

    public PmChildAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pm_child, parent, false);
        PmChildHolder holder = new PmChildHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        final PmChildHolder holder = (PmChildHolder) viewHolder;
        final pm_child pmChild = mData.get(position);
        RequestOptions options = new RequestOptions();
        // fitCenter scales the whole image to fit inside the view without cropping it.
        options.fitCenter();
        Glide.with(mContext)
                .load(pmChild.getPath())
                .apply(options)
                .into(holder.mIv);

        holder.mTvName.setText(pmChild.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, PmActivity.class);
                // The open type DETAIL and the child's id are sent as extras under KEY_OPEN_TYPE
                // and KEY_OBJECT, with the id put as a long.
                Bundle bundle = new Bundle();
                bundle.putInt("KEY_OPEN_TYPE", PmActivity.DETAIL);
                bundle.putLong("KEY_OBJECT", pmChild.getId());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    private class PmChildHolder extends RecyclerView.ViewHolder {
        public final ImageView mIv;
        public final TextView mTvName;

        public PmChildHolder(@NonNull View itemView) {
            super(itemView);
            mIv = itemView.findViewById(R.id.iv);
            mTvName = itemView.findViewById(R.id.tv_name);
        }
    }

    public void refreshData(List<pm_child> listPath) {
        // Keeps a reference to the caller's list rather than a copy, so later changes the caller
        // makes to it show up after the next notify.
        mData = listPath;
        notifyDataSetChanged();
    }
}
