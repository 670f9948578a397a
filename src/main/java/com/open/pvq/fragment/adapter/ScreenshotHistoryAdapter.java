/*
 * Shows saved screenshots as thumbnails, each with a delete checkbox, a crop button and a share
 * button. refreshData keeps the caller's Screenshot list in mOriginData and builds a parallel list
 * of unchecked ScreenshotCheckBean copies in mData, so index i in one list matches index i in the
 * other. Checkbox taps flip the flag on the bean and rebind every row; getCheckList later maps
 * checked indices back to the original Screenshot rows. Thumbnail taps open ImagePreviewActivity
 * with every bean as a JSON string, and crop taps hand the path to the OnCropListener set by the
 * host.
 */
package com.open.pvq.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.android.base_lib.utils.ShareUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.open.pvq.R;
import com.open.pvq.act.ImagePreviewActivity;
import com.open.pvq.beans.ScreenshotCheckBean;
import com.open.pvq.db.help.DatabaseManager;
import com.open.pvq.db.table.Screenshot;
import com.open.pvq.db.table.ScreenshotDao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** @noinspection ALL*/
public class ScreenshotHistoryAdapter extends RecyclerView.Adapter {

    private final ScreenshotDao mScreenshotDao = DatabaseManager.getInstance().getScreenshotDao();


    /**
     * Display copies of mOriginData carrying a checked flag; null when the last refresh got a null
     * or empty list.
     */
    private List<ScreenshotCheckBean> mData;
    private OnCropListener mOnCropListener;
    /**
     * Same order as mData; getCheckList relies on the two lists sharing indices.
     */
    private List<Screenshot> mOriginData;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_screenshot, parent, false);
        return new ScreenshotHistoryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ScreenshotHistoryHolder vh = (ScreenshotHistoryHolder) holder;
        ScreenshotCheckBean bean = mData.get(position);


        RequestOptions options=new RequestOptions();
        options.centerInside().centerCrop().placeholder(R.drawable.compose_bg);
        Glide.with(holder.itemView.getContext()).load(bean.getPath()).apply(options).into(vh.mIvScreenshotView);
        // Both states are set explicitly because a recycled holder keeps the previous row's
        // checkbox state.
        boolean check = bean.isChecked();
        if (check) {
            vh.mCbDelete.setChecked(true);
        } else {
            vh.mCbDelete.setChecked(false);
        }
        // check was captured at bind time; notifyDataSetChanged rebinds every row, so the next tap
        // reads the fresh value instead of a stale one.
        vh.mCbDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bean.setChecked(!check);
                notifyDataSetChanged();
            }
        });

        vh.mIvScreenshotView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every bean is serialized, not just this one, so the preview can page through all
                // screenshots starting at position; tapping the third of five rows passes five
                // strings and index 2.
                if (mData != null && mData.size() > 0) {
                    ArrayList<String> data = new ArrayList<>();
                    for (int i = 0; i < mData.size(); i++) {
                        String parseObject = JSON.toJSONString(mData.get(i));
                        data.add(parseObject + "");
                    }
                    ImagePreviewActivity.startImagePreviewActivity(holder.itemView.getContext(), data, position);
                }
            }
        });

        vh.mIvScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnCropListener != null) {
                    mOnCropListener.onCropListener(bean.getPath());
                }
            }
        });
        // The path is captured once per bind; a share tap sends that file with an empty text
        // argument.
        String path = bean.getPath();
        vh.mIvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareUtils.shareImage(view.getContext(), new File(path), "");
            }
        });

    }


    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Returns null, not an empty list, when there are no rows; with rows but none checked it
     * returns an empty list. Checked indices pick entries from mOriginData, so checks on rows 0
     * and 3 return the first and fourth Screenshot.
     */
    public List<Screenshot> getCheckList() {
        List<Screenshot> checkBeans = null;
        if (mData != null && mData.size() > 0) {
            checkBeans = new ArrayList<>();
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).isChecked()) {
                    checkBeans.add(mOriginData.get(i));
                }
            }
        }
        return checkBeans;
    }

    public List<Screenshot> getOriginData() {
        return mOriginData;
    }

    /**
     * Every rebuild resets all checkboxes to unchecked. The given list is stored by reference, so
     * later changes to it alter what getCheckList and getOriginData return without rebuilding
     * mData.
     */
    public void refreshData(List<Screenshot> data) {
        this.mOriginData = data;
        if (data != null && data.size() > 0) {
            if (mData == null) {
                mData = new ArrayList<>();
            }
            mData.clear();
            for (int i = 0; i < data.size(); i++) {
                Screenshot bean = data.get(i);
                ScreenshotCheckBean checkBean = new ScreenshotCheckBean();
                checkBean.setId(bean.getId());
                checkBean.setFileName(bean.getFileName());
                checkBean.setPath(bean.getPath());
                checkBean.setDay(bean.getDay());
                checkBean.setType(bean.getType());
                checkBean.setChecked(false);
                checkBean.setDel(bean.getDel());
                checkBean.setTime(bean.getTime());
                mData.add(checkBean);
            }
        } else {
            mData = null;
        }
        notifyDataSetChanged();
    }

    public void setOnCropListener(OnCropListener onCropListener) {
        this.mOnCropListener = onCropListener;
    }

    private class ScreenshotHistoryHolder extends RecyclerView.ViewHolder {
        public final ImageView mIvScreenshotView;
        public final CheckBox mCbDelete;
        public final View mIvScan;

        public final View mIvShare;

        public ScreenshotHistoryHolder(View view) {
            super(view);
            mIvScreenshotView = view.findViewById(R.id.iv_screenshot_view);
            mCbDelete = view.findViewById(R.id.cb_delete);
            mIvScan = view.findViewById(R.id.iv_scan);
            mIvShare = view.findViewById(R.id.iv_share);
        }
    }

    public interface OnCropListener {
        void onCropListener(String limited);
    }
}
