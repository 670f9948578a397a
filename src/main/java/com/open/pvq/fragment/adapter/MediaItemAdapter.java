/*
 * Shows media items as thumbnail rows with an optional duration label and a checkbox, backed by a
 * MediaBean list supplied by the caller. Tapping the checkbox flips the bean's checked flag in
 * place, so the caller's list sees the change. Tapping a thumbnail opens a MediaPreviewDialog over
 * the whole list, starting at that item. When the dialog is dismissed it hands back a list that
 * replaces mData, and every row is rebound so changes made in the preview show up here.
 */
package com.open.pvq.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.base_lib.utils.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.open.pvq.R;
import com.open.pvq.beans.MediaBean;
import com.open.pvq.dialog.MediaPreviewDialog;

import java.util.List;

public class MediaItemAdapter extends RecyclerView.Adapter {
    private final Context mContext;
    private List<MediaBean> mData;
    /**
     * Holds at most one preview dialog, and showResultDialog replaces it on each call.
     */
    private MediaPreviewDialog mOrcResultDialog;

    public MediaItemAdapter(Context context, List<MediaBean> response) {
        mContext = context;
        mData = response;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_list, parent, false);
        MediaItemHolder holder = new MediaItemHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        final MediaItemHolder holder = (MediaItemHolder) viewHolder;
        // getItemCount returns 0 when mData is null, so binding only runs against a non-null list.
        MediaBean bean = mData.get(position);
        // Duration is shown only when positive; otherwise the label is cleared, since holders are
        // recycled.
        if (bean.getTotalTime() > 0) {
            // The total time is cast to int before formatting, so a value above Integer.MAX_VALUE
            // wraps around.
            holder.mTvVideoTime.setText(ConvertUtils.stringForTime((int) bean.getTotalTime()));
        } else {
            holder.mTvVideoTime.setText("");
        }
        RequestOptions options = new RequestOptions();
        options.centerCrop();
        String path = bean.getPath();
        Glide.with(mContext)
                .load(path)
                .apply(options)
                .into(holder.mIv);

        // Both branches are needed because holders are recycled, and a stale selected state would
        // otherwise carry over to another bean.
        if (bean.isChecked()) {
            holder.mIvCheckbox.setSelected(true);
        } else {
            holder.mIvCheckbox.setSelected(false);
        }

        holder.mIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the full list together with the bound position, so the dialog can page
                // through every item and start at the tapped one.
                showResultDialog(mData, position);

            }
        });
        holder.mIvCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the new state from the view and writes it back to the bean, so a later
                // rebind shows the same state.
                boolean selected = !view.isSelected();
                view.setSelected(selected);
                bean.setChecked(selected);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    private class MediaItemHolder extends RecyclerView.ViewHolder {
        private final TextView mTvVideoTime;
        private final ImageView mIv, mIvCheckbox;

        public MediaItemHolder(@NonNull View itemView) {
            super(itemView);
            mIv = itemView.findViewById(R.id.iv);
            mTvVideoTime = itemView.findViewById(R.id.tv_video_time);
            mIvCheckbox = itemView.findViewById(R.id.iv_checkbox);
        }
    }

    public void showResultDialog(List<MediaBean> listPath, int position) {
        // An open dialog is dismissed before a new one is built, so two previews never stack.
        if (mOrcResultDialog != null && mOrcResultDialog.isShowing()) {
            mOrcResultDialog.dismiss();
        }

        mOrcResultDialog = new MediaPreviewDialog(mContext);
        mOrcResultDialog.setPath(listPath, position);
        mOrcResultDialog.setDialogListener(new MediaPreviewDialog.OnDialogListener() {
            @Override
            public void show() {

            }

            @Override
            public void dismiss(List<MediaBean> arg) {
                // The list returned by the dialog replaces the adapter's data outright, and
                // notifyDataSetChanged redraws every row from it.
                mData = arg;
                notifyDataSetChanged();
            }
        });
        mOrcResultDialog.show();
    }

}
