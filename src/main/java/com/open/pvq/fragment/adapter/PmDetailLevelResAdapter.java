/*
 * Shows pm_res thumbnails in a grid, with a video overlay on entries whose path contains "mp4".
 * Tapping an entry opens PmActivity in RES_PREVIEW mode for the record's child id and level.
 * addData appends to the current list, while refreshData replaces it, and both rebind every row.
 */
package com.open.pvq.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.open.pvq.R;
import com.open.pvq.act.PmActivity;
import com.open.pvq.db.table.pm_res;

import java.util.ArrayList;
import java.util.List;

public class PmDetailLevelResAdapter extends RecyclerView.Adapter {
    private final Context mContext;
    private List<pm_res> mData;

    public PmDetailLevelResAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rcv_level_res, parent, false);
        RcvLevelResHolder holder = new RcvLevelResHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        final RcvLevelResHolder holder = (RcvLevelResHolder) viewHolder;
        final pm_res res = mData.get(position);
        RequestOptions options = new RequestOptions();
        options.centerCrop();
        String path = res.getPath();
        Glide.with(mContext)
                .load(path)
                .apply(options)
                .into(holder.mIvPhoto);

        // Video detection is a plain substring test on the path: "x/a.mp4" shows the overlay and
        // "x/a.jpg" hides it. INVISIBLE keeps the overlay's layout space, and the else branch
        // resets recycled holders.
        if (path.contains("mp4")) {
            holder.mIvVideoCover.setVisibility(View.VISIBLE);
        } else {
            holder.mIvVideoCover.setVisibility(View.INVISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the intent from the clicked view's own context rather than the stored
                // mContext.
                Context context = view.getContext();
                Intent intent = new Intent(context, PmActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("KEY_OPEN_TYPE", PmActivity.RES_PREVIEW);
                // Sends the resource's child_id, not its own id, along with its level as an int
                // under LEVEL.
                bundle.putLong("KEY_OBJECT", res.getChild_id());
                bundle.putInt("LEVEL", res.getLevel());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    private class RcvLevelResHolder extends RecyclerView.ViewHolder {
        public final ImageView mIvPhoto, mIvVideoCover;

        public RcvLevelResHolder(@NonNull View itemView) {
            super(itemView);
            mIvPhoto = itemView.findViewById(R.id.iv_photo);
            mIvVideoCover = itemView.findViewById(R.id.iv_video_cover);
        }
    }

    public void addData(List<pm_res> listPath) {
        // Creates the list on first use, so appending works before any refreshData. For example, 3
        // rows followed by addData of 2 items gives 5 rows.
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.addAll(listPath);
        notifyDataSetChanged();
    }

    public void refreshData(List<pm_res> listPath) {
        // Replaces the list reference, so a later addData appends into the list object passed in
        // here.
        mData = listPath;
        notifyDataSetChanged();
    }

}
