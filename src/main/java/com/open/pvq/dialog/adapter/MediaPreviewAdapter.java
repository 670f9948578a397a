/*
 * A RecyclerView adapter that renders MediaBean items as video players, images or a blank
 * placeholder, chosen by each bean's data type. getItemViewType maps the data type to a row kind.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder picks its work by holder
 * class. Video rows set up a player with the path and a Glide thumbnail but do not start playback.
 * Image rows load the path with Glide. The list is shared by reference through refreshData and
 * getData.
 */
package com.open.pvq.dialog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.open.pvq.R;
import com.open.pvq.beans.MediaBean;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;

public class MediaPreviewAdapter extends RecyclerView.Adapter {
    public static final int ITEM_VIEW_TYPE_VERTICAL_VIDEO = 1;//竖屏视频
    public static final int ITEM_VIEW_TYPE_VERTICAL_IMG = 2;//竖屏图片
    public static final int ITEM_VIEW_TYPE_OTHER = -1;//其他
    private final LayoutInflater mInflater;
    private List<MediaBean> mData;
    private final Context mContext;

    public MediaPreviewAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Data type 1 maps to a video row and 2 to an image row; for example, type 3 falls through
        // to ITEM_VIEW_TYPE_OTHER (-1) and gets the item_form_other layout.
        MediaBean mediaInfo = mData.get(position);
        if (mediaInfo.getDataType() == 1) {
            return ITEM_VIEW_TYPE_VERTICAL_VIDEO;
        } else if (mediaInfo.getDataType() == 2) {
            return ITEM_VIEW_TYPE_VERTICAL_IMG;
        } else {
            return ITEM_VIEW_TYPE_OTHER;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case ITEM_VIEW_TYPE_VERTICAL_VIDEO:
                View inflate = mInflater.inflate(R.layout.item_video, parent, false);
                holder = new VideoHolder(inflate);
                break;
            case ITEM_VIEW_TYPE_VERTICAL_IMG:
                View imgView = mInflater.inflate(R.layout.item_img, parent, false);
                holder = new ImageHolder(imgView);
                break;
            // Covers ITEM_VIEW_TYPE_OTHER and any type not listed, so every view type gets a
            // holder.
            default:
                View otherView = mInflater.inflate(R.layout.item_form_other, parent, false);
                holder = new OtherViewHolder(otherView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MediaBean mediaInfo = mData.get(position);
        // The holder class mirrors the view type chosen above, so a new type needs a case in both
        // places.
        if (holder instanceof VideoHolder) {
            VideoHolder videoHolder = (VideoHolder) holder;
            // Sets up the player without starting it; playback starts only from the player's own
            // controls.
            videoHolder.mVideo.setUp(mediaInfo.getPath(), JCVideoPlayer.SCREEN_LAYOUT_LIST, "");
            ImageView imageView = videoHolder.mVideo.thumbImageView;
            // Glide.with(itemView) ties the request to the view's host, whereas the image branch
            // uses the adapter's context.
            Glide.with(holder.itemView).load(mediaInfo.getPath()).into(imageView);
        } else if (holder instanceof ImageHolder) {
            ImageHolder imageHolder = (ImageHolder) holder;
            // Empty options, so Glide's defaults apply.
            RequestOptions requestOptions = new RequestOptions();
            String path = mediaInfo.getPath();
            Glide.with(mContext).load(path).apply(requestOptions).into(imageHolder.mImage);
        } else if (holder instanceof OtherViewHolder) {

        }
    }


    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }


    public MediaBean getMediaBean(int position) {
        // Returns null when the list is null or empty; with a non-empty list, an out-of-range
        // position throws IndexOutOfBoundsException from List.get.
        if (mData != null && mData.size() > 0) {
            return mData.get(position);
        }
        return null;
    }

    //设置数据源
    public void refreshData(List<MediaBean> data) {
        mData = data;
        this.notifyDataSetChanged();
    }

    public List<MediaBean> getData() {
        return mData;
    }

    //image
    private class ImageHolder extends RecyclerView.ViewHolder {
        private final ImageView mImage;

        public ImageHolder(View view) {
            super(view);
            mImage = view.findViewById(R.id.image);
        }
    }

    //video
    public class VideoHolder extends RecyclerView.ViewHolder {
        public final JCVideoPlayerStandard mVideo;

        public VideoHolder(View view) {
            super(view);
            mVideo = view.findViewById(R.id.video);
            // Hidden once when the holder is created; recycled holders keep it hidden.
            mVideo.fullscreenButton.setVisibility(View.GONE);
        }
    }


    //other
    private class OtherViewHolder extends RecyclerView.ViewHolder {

        public OtherViewHolder(View view) {
            super(view);
        }
    }

}
