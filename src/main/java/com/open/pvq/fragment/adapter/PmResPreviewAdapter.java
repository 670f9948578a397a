/*
 * Shows pm_res thumbnails with a video overlay for paths containing "mp4", and refreshData sets
 * the list. Tapping any entry serialises every record in the current list into a JSON Video
 * string. It then opens VideoPlayActivity in VIDEO mode at the tapped index, so the player gets
 * the whole set and not just one file.
 */
package com.open.pvq.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.open.pvq.R;
import com.open.pvq.act.VideoPlayActivity;
import com.open.pvq.db.table.Video;
import com.open.pvq.db.table.pm_res;

import java.util.ArrayList;
import java.util.List;

public class PmResPreviewAdapter extends RecyclerView.Adapter {
    private final Context mContext;
    private List<pm_res> mData;

    public PmResPreviewAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pm_res, parent, false);
        PmResPreviewHolder holder = new PmResPreviewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        final PmResPreviewHolder holder = (PmResPreviewHolder) viewHolder;
        final pm_res res = mData.get(position);
        RequestOptions options = new RequestOptions();
        options.centerCrop();
        String path = res.getPath();
        Glide.with(mContext)
                .load(path)
                .apply(options)
                .into(holder.mIvPhoto);

        // Uses a substring match on the path, and the else branch clears the overlay left on
        // recycled holders.
        if (path.contains("mp4")) {
            holder.mIvVideoCover.setVisibility(View.VISIBLE);
        } else {
            holder.mIvVideoCover.setVisibility(View.INVISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuilds the play list from the current data on every tap, copying only the id
                // and path of each record. This keeps index i in the list aligned with row i.
                List<pm_res> data = getData();
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    pm_res res = data.get(i);
                    Video video = new Video();
                    video.setId(res.getId());
                    video.setPath(res.getPath());
                    list.add(JSON.toJSONString(video));
                }
                // position is the index captured when the row was bound, and it selects the
                // starting entry in list.
                VideoPlayActivity.startActivity(mContext, VideoPlayActivity.VIDEO, position, list);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    private class PmResPreviewHolder extends RecyclerView.ViewHolder {
        public final ImageView mIvPhoto, mIvVideoCover;

        public PmResPreviewHolder(@NonNull View itemView) {
            super(itemView);
            mIvPhoto = itemView.findViewById(R.id.iv_photo);
            mIvVideoCover = itemView.findViewById(R.id.iv_video_cover);
        }
    }


    public void refreshData(List<pm_res> listPath) {
        mData = listPath;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list rather than a copy, and it is null until refreshData has been called.
     */
    public List<pm_res> getData(){
        return mData;
    }
}
