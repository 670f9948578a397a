/*
 * Pages through Screenshot images, giving each non-null entry a zoomable image row and each null
 * entry a row with a fixed message. getItemViewType picks the layout from whether the entry is
 * null, and onCreateViewHolder inflates the matching holder. onBindViewHolder loads the
 * screenshot's path with Glide, and only into image holders. refreshData swaps the list, and
 * getData hands back that same list.
 */
package com.open.pvq.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.open.pvq.R;
import com.open.pvq.db.table.Screenshot;

import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImagePreviewAdapter extends RecyclerView.Adapter {

    private final Context mContext;
    private final LayoutInflater mInflater;
    private List<Screenshot> mData;
    /**
     * ITEM_VIEW_TYPE_OTHER marks a null entry and ITEM_VIEW_TYPE_VERTICAL_VIDEO marks any
     * Screenshot that is present.
     */
    public static final int ITEM_VIEW_TYPE_OTHER = -1;
    public static final int ITEM_VIEW_TYPE_VERTICAL_VIDEO = 1;

    public ImagePreviewAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemViewType(int position) {
        // Called only while getItemCount is above zero, so mData is non-null here.
        Screenshot screenshot = mData.get(position);
        if (screenshot == null){
            return ITEM_VIEW_TYPE_OTHER;
        }
        return ITEM_VIEW_TYPE_VERTICAL_VIDEO;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any type other than ITEM_VIEW_TYPE_VERTICAL_VIDEO, including ITEM_VIEW_TYPE_OTHER, gets
        // the message layout.
        if (viewType != ITEM_VIEW_TYPE_VERTICAL_VIDEO){
            View view = mInflater.inflate(R.layout.item_form_other, parent, false);
            holder = new OtherHolder(view);
        }else {
            View view = mInflater.inflate(R.layout.vp_img_item, parent, false);
            holder = new ImagePreviewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ImagePreviewHolder){
            final ImagePreviewHolder imageHolder = (ImagePreviewHolder) holder;
            final Screenshot bean = mData.get(position);
            if (bean != null){
                RequestOptions options = new RequestOptions();
                String path = bean.getPath();
                // Glide is tied to the adapter's Context and uses default RequestOptions.
                Glide.with(mContext)
                        .load(path)
                        .apply(options)
                        .into(imageHolder.mImage);
            }
        }else if(holder instanceof OtherHolder){

        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * 刷新adapter数据
     * @param data
     */
    public void refreshData(List<Screenshot> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public List<Screenshot> getData() {
        return mData;
    }

    /**
     * 预览图片
     */
    public class ImagePreviewHolder extends RecyclerView.ViewHolder {

        public final ImageView mImage;

        public ImagePreviewHolder(View view) {
            super(view);
            mImage = view.findViewById(R.id.image);
            // PhotoViewAttacher adds pinch-zoom and pan gestures to the image; attaching it in the
            // constructor does this once per holder rather than on every bind.
            PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(mImage);
        }
    }

    private class OtherHolder extends RecyclerView.ViewHolder {
        public final TextView mTvEmpty;

        public OtherHolder(View view) {
            super(view);
            mTvEmpty = view.findViewById(R.id.tv_empty);
            mTvEmpty.setText("没有可预览资源");
        }
    }
}
