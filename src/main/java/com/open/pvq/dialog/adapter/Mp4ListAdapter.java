/*
 * A RecyclerView adapter that lists File objects, showing each one's name and a human-readable
 * size, with share and parse buttons on every row. Share passes the file and the button's context
 * to ShareUtils. Parse hands the file to the listener, which Mp4ListDialog relays outward.
 * refreshData stores the list by reference and redraws every row.
 */
package com.open.pvq.dialog.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.base_lib.utils.ConvertUtils;
import com.android.base_lib.utils.ShareUtils;
import com.open.pvq.R;

import java.io.File;
import java.util.List;

public class Mp4ListAdapter extends RecyclerView.Adapter {

    private List<File> mData;
    private OnAdapterListener mOnAdapterListener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mp4_list, parent, false);
        return new Mp4ListHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Mp4ListHolder listHolder = (Mp4ListHolder) holder;
        // Both click listeners capture this file, so each row's buttons act on the file bound most
        // recently; rebinding replaces both listeners.
        File file = mData.get(position);
        listHolder.mTvName.setText(file.getName());
        // File.length returns 0 for a file that does not exist, so such rows show the formatted
        // size of zero bytes.
        String size = ConvertUtils.byte2FitMemorySize(file.length());
        listHolder.mTvFileSize.setText(size);
        listHolder.mBtnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareUtils.shareFile(view.getContext(), file);
            }
        });
        listHolder.mBtnParse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, parse taps do nothing, while share still works.
                if (mOnAdapterListener != null) {
                    mOnAdapterListener.parseFile(file);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound before refreshData.
        return mData == null ? 0 : mData.size();
    }

    public void refreshData(List<File> list) {
        mData = list;
        notifyDataSetChanged();
    }

    private class Mp4ListHolder extends RecyclerView.ViewHolder {

        public final TextView mTvName;
        public final TextView mTvFileSize;
        /**
         * Both buttons are typed as TextView, so the layout's btn_parse and btn_share only need to
         * be TextViews or subclasses.
         */
        public final TextView mBtnParse;
        public final TextView mBtnShare;

        public Mp4ListHolder(View view) {
            super(view);
            this.mTvName = view.findViewById(R.id.tv_name);
            this.mTvFileSize = view.findViewById(R.id.tv_file_size);
            this.mBtnShare = view.findViewById(R.id.btn_share);
            this.mBtnParse = view.findViewById(R.id.btn_parse);
        }
    }

    public interface OnAdapterListener {
        void parseFile(File file);
    }

    public void setOnAdapterListener(OnAdapterListener listener) {
        this.mOnAdapterListener = listener;
    }
}
