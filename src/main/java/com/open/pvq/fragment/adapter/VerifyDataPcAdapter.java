/*
 * Shows a sorted list of distinct address strings, one text row each. Callers add entries to the
 * live list from getData and then call refreshData, which deduplicates and sorts them.
 */
package com.open.pvq.fragment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.open.pvq.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/** @noinspection ALL*/
public class VerifyDataPcAdapter extends RecyclerView.Adapter {

    private List<String> mData=new ArrayList<>();


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_verify_data_pc, parent, false);
        return new VerifyDataPcHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VerifyDataPcHolder vh = (VerifyDataPcHolder) holder;
        String ip = mData.get(position);
        try {
            vh.mTvIp.setText(ip+"");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Returns the live list; refreshData replaces it, so a reference kept from before no longer
     * reaches the adapter.
     */
    public List<String> getData() {
        return mData;
    }

    public void refreshData() {
        this.mData = new ArrayList<String>(new TreeSet<String>(this.mData));
        notifyDataSetChanged();
    }


    private class VerifyDataPcHolder extends RecyclerView.ViewHolder {
        private final TextView mTvIp;


        public VerifyDataPcHolder(View view) {
            super(view);
            mTvIp = view.findViewById(R.id.tv_ip);
        }
    }

}
