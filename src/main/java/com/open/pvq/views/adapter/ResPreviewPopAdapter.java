/*
 * Shows a checkable list of image and video files in a RecyclerView. refreshData turns the given
 * File list into FileListBean rows, all unchecked, and keeps the original list so that index i in
 * both lists names the same file. Tapping a row flips its check flag, redraws the list and tells
 * the listener whether every row is now checked. updateListCheckState sets all rows at once, and
 * getCheckList maps the checked rows back to their File objects. Tapping a thumbnail opens a video
 * in a VideoPreviewDialog and an image through PvqUtils.showImgToast.
 */
package com.open.pvq.views.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.base_lib.utils.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.open.pvq.R;
import com.open.pvq.act.MainActivity;
import com.open.pvq.beans.FileListBean;
import com.open.pvq.dialog.VideoPreviewDialog;
import com.open.pvq.utils.PvqUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ResPreviewPopAdapter extends RecyclerView.Adapter {
    private final Context mContext;
    /**
     * Rows built by refreshData; null when the last refresh got a null or empty list, which
     * getItemCount turns into zero rows.
     */
    private List<FileListBean> mData;
    /**
     * The list passed to refreshData, kept as given; getCheckList reads it at the same index as
     * mData, so its order must not change after the refresh.
     */
    private List<File> mOriginData;
    private OnPopOnAdapterListener mOnAdapterListener;
    /**
     * The last video dialog opened, kept so a new preview can dismiss one that is still showing.
     */
    private VideoPreviewDialog mVideoPreviewDialog;

    public ResPreviewPopAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_res_preview_pop, parent, false);
        return new ResPreviewPopHolder(view);
    }

    /**
     * Binds one row: loads the thumbnail center-cropped with Glide, colors the text by file kind,
     * and shows the name and last-modified time. The check box is set from the bean, not left as
     * it was, because recycled holders keep the previous row's box state.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ResPreviewPopHolder resPreviewPopHolder = (ResPreviewPopHolder) holder;
        FileListBean fileListBean = mData.get(position);
        final RequestOptions options = new RequestOptions();
        options.centerCrop();
        final String path = fileListBean.getPath();
        Glide.with(mContext).load(path).apply(options).into(resPreviewPopHolder.mIvPhoto);
        // A file counts as video when its name ends in "mp4".
        if (path.endsWith("mp4")) {
            resPreviewPopHolder.mTvType.setText("类型: 视频");
            int color = mContext.getResources().getColor(R.color.style);
            resPreviewPopHolder.mTvName.setTextColor(color);
            resPreviewPopHolder.mTvType.setTextColor(color);
            resPreviewPopHolder.mTvTime.setTextColor(color);
        } else {
            resPreviewPopHolder.mTvType.setText("类型: 图片");
            resPreviewPopHolder.mTvName.setTextColor(Color.BLACK);
            resPreviewPopHolder.mTvType.setTextColor(Color.BLACK);
            resPreviewPopHolder.mTvTime.setTextColor(Color.BLACK);
        }
        resPreviewPopHolder.mTvName.setText(fileListBean.getName());
        String s = TimeUtils.millis2String(fileListBean.getLastModified());
        resPreviewPopHolder.mTvTime.setText(s);
        if (fileListBean.isChecked()) {
            resPreviewPopHolder.mCheckBox.setChecked(true);
        } else {
            resPreviewPopHolder.mCheckBox.setChecked(false);
        }
        // A thumbnail tap previews the file; path is captured at bind time, so the listener opens
        // the file of this binding.
        resPreviewPopHolder.mIvPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (path.endsWith("mp4")) {
                    showResultDialog(path);
                } else {
                    PvqUtils.showImgToast(mContext, path);
                }
            }
        });
        // A row tap toggles the bean, and notifyDataSetChanged rebinds every row so the box shows
        // the new flag. The listener then learns whether all rows are checked; for example, it
        // gets false as soon as one of three rows is unchecked.
        resPreviewPopHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean checked = fileListBean.isChecked();
                fileListBean.setChecked(!checked);
                notifyDataSetChanged();
                if (mOnAdapterListener != null) {
                    boolean checkListState = getCheckListState();
                    mOnAdapterListener.callBack(checkListState);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Replaces the content: each File becomes an unchecked bean in the same order, so earlier
     * checks are lost. A null or empty list clears the rows.
     */
    public void refreshData(List<File> data) {
        mOriginData = data;
        if (data != null && data.size() > 0) {
            mData = new ArrayList<>();
            for (final File file : data) {
                final FileListBean fileListBean = new FileListBean();
                fileListBean.setName(file.getName());
                fileListBean.setPath(file.getPath());
                fileListBean.setLastModified(file.lastModified());
                fileListBean.setChecked(false);
                mData.add(fileListBean);
            }
        } else {
            mData = null;
        }
        notifyDataSetChanged();
    }

    public List<FileListBean> getData() {
        return mData;
    }

    public List<File> getOriginData() {
        return mOriginData;
    }

    /**
     * Sets every row to the given flag and redraws; does nothing when there are no rows.
     */
    public void updateListCheckState(boolean isCheckAll) {
        if (mData != null && mData.size() > 0) {
            for (int i = 0; i < mData.size(); i++) {
                mData.get(i).setChecked(isCheckAll);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Collects the original File of each checked row by index; for example, rows 0 and 2 checked
     * give the first and third files. Returns null when there are no rows, but an empty list when
     * rows exist and none is checked.
     */
    public List<File> getCheckList() {
        if (mData != null && mData.size() > 0) {
            List<File> checkList = new ArrayList<>();
            for (int i = 0; i < mData.size(); i++) {
                boolean checked = mData.get(i).isChecked();
                if (checked) {
                    checkList.add(mOriginData.get(i));
                }
            }
            return checkList;
        }
        return null;
    }

    /**
     * True only when at least one row exists and every row is checked; an empty list gives false.
     */
    public boolean getCheckListState() {
        if (mData != null && mData.size() > 0) {
            for (int i = 0; i < mData.size(); i++) {
                boolean checked = mData.get(i).isChecked();
                if (!checked) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Holds the row's views, looked up once when the row layout is inflated.
     */
    private class ResPreviewPopHolder extends RecyclerView.ViewHolder {
        private final ImageView mIvPhoto;
        private final TextView mTvName;
        private final TextView mTvType;
        private final TextView mTvTime;
        private final CheckBox mCheckBox;

        public ResPreviewPopHolder(View itemView) {
            super(itemView);
            mIvPhoto = itemView.findViewById(R.id.iv_photo);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvType = itemView.findViewById(R.id.tv_type);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mCheckBox = itemView.findViewById(R.id.cb);
        }
    }


    /**
     * Receives the all-checked state after each row tap.
     */
    public interface OnPopOnAdapterListener {
        void callBack(boolean checkListState);
    }

    public void setPopOnAdapterListener(OnPopOnAdapterListener listener) {
        this.mOnAdapterListener = listener;
    }


    /**
     * Opens a fresh dialog for each tap, dismissing one already showing; the path is handed over
     * in onShow, once the dialog is on screen. The context must be a MainActivity, because the
     * dialog is added as an observer of its lifecycle; any other context makes the cast throw
     * ClassCastException.
     */
    public void showResultDialog(final String videoPath) {
        if (mVideoPreviewDialog != null && mVideoPreviewDialog.isShowing()) {
            mVideoPreviewDialog.dismiss();
        }
        mVideoPreviewDialog = new VideoPreviewDialog(mContext);
        mVideoPreviewDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                mVideoPreviewDialog.setVideoPath(videoPath);
            }
        });
        mVideoPreviewDialog.show();
        ((MainActivity) mContext).getLifecycle().addObserver(mVideoPreviewDialog);
    }
}
