/*
 * Binds pm_main records into home-screen cards, each with a name, description, time, image and two
 * buttons. Rows are inflated through XRcvAdapter's inflater, and item ids come from the record
 * ids. Data is replaced through refreshData. deleteItem removes a record from both the list and
 * the database, through DatabaseManager's pm_main DAO, and then rebinds the rows.
 */
package com.open.pvq.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.base_lib.utils.TimeUtils;
import com.android.base_lib.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.open.pvq.R;
import com.open.pvq.db.help.DatabaseManager;
import com.open.pvq.db.table.pm_main;
import com.yanzhenjie.recyclerview.XRcvAdapter;

import java.util.List;

public class PmHomeAdapter extends XRcvAdapter {
    private final Context mContext;
    private List<pm_main> mData;

    public PmHomeAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new PmHomeHolder(getInflater().inflate(R.layout.item_pm_home, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        final PmHomeHolder holder = (PmHomeHolder) viewHolder;
        // mData must be non-null here, which getItemCount guarantees by reporting 0 rows when it
        // is null.
        final pm_main pm = mData.get(i);
        holder.mTvName.setText(pm.getName());
        holder.mTvDesc.setText(pm.getDesc());

        long time = pm.getTime();
        long create_time = pm.getCreate_time();
        if (time == create_time) {
            holder.mTvTime.setText(TimeUtils.millis2String(create_time));
        } else {
            holder.mTvTime.setText(TimeUtils.millis2String(time));
        }
        holder.mTvTime.setText(TimeUtils.millis2String(pm.getTime()));

        RequestOptions options = new RequestOptions();
        options.centerCrop();
        options.fitCenter();
        Glide.with(mContext)
                .load(pm.getPath())
                .apply(options)
                .into(holder.mIvStandard);

        // Both buttons only show the same fixed toast message, and no other action runs.
        holder.mBtnSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.showCustomView("将于下个版本开放,敬请期待!");
            }
        });
        holder.mBtnPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.showCustomView("将于下个版本开放,敬请期待!");
            }
        });
    }

    @Override
    public long getItemId(int i) {
        // The item id is the record's database id, and unlike getItemCount this call does not
        // check mData for null.
        return mData.get(i).getId();
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Takes a raw List because of the base-class signature, and its elements are cast to pm_main
     * only later, in onBindViewHolder.
     */
    @Override
    public void refreshData(List dataList) {
        this.mData = dataList;
        notifyDataSetChanged();
    }

    private class PmHomeHolder extends RecyclerView.ViewHolder {
        public final TextView mTvName, mTvDesc, mTvTime;
        public final ImageView mIvStandard;
        public final View mBtnSync, mBtnPdf;

        public PmHomeHolder(@NonNull View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvDesc = itemView.findViewById(R.id.tv_desc);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mIvStandard = itemView.findViewById(R.id.iv_standard);
            mBtnSync = itemView.findViewById(R.id.btn_sync);
            mBtnPdf = itemView.findViewById(R.id.btn_pdf);
        }
    }

    public void deleteItem(int position) {
        // Does nothing when the list is null or empty. An out-of-range position throws inside the
        // try block and is only printed, so the list and the database stay unchanged.
        if (mData != null && mData.size() > 0) {
            try {
                // The record is removed from the list before the database delete. If the delete
                // throws, the refresh and the toast are skipped.
                pm_main pmMain = mData.remove(position);
                DatabaseManager.getInstance().getPmMainDao().delete(pmMain);
                notifyDataSetChanged();
                ToastUtils.show("删除成功");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
