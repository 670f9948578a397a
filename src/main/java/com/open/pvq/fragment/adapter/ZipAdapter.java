/*
 * Shows a list of file records in a RecyclerView, one row per FileInfo, with its name, its size, a
 * delete button and a share button. The list comes in through refreshData and is held by
 * reference, so a row removed here is also removed from the caller's list. Delete first asks for
 * confirmation in a dialog, then deletes the file on storage and drops the row only if that
 * succeeds. Share passes the file at the record's path to ShareUtils.
 */
package com.open.pvq.fragment.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.base_lib.bean.FileInfo;
import com.android.base_lib.utils.FileUtil;
import com.android.base_lib.utils.ShareUtils;
import com.open.pvq.dialog.AboutDialog;
import com.open.pvq.R;

import java.io.File;
import java.util.List;

/**
 * Uses the raw adapter type, so onBindViewHolder casts each holder to ZipHolder, which is the only
 * holder this adapter creates.
 */
public class ZipAdapter extends RecyclerView.Adapter {

    /**
     * Null until refreshData is first called; getItemCount treats null as zero rows, so nothing is
     * bound before then.
     */
    private List<FileInfo> mData;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zip, parent, false);
        return new ZipHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ZipHolder zipHolder = (ZipHolder) holder;

        final FileInfo info = mData.get(position);
        // Prefixing "" turns a null name into the text null rather than throwing.
        zipHolder.mTvName.setText("" + info.getName());
        zipHolder.mTvFileSize.setText("大小: " + info.getSize());

        zipHolder.mBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AboutDialog.getInstance(v.getContext())
                        .setTitleText("重要警告!")
                        .setTitleTextColor(Color.RED)
                        .setContentText("删除后文件不可找回，是否确认继续?")
                        .setCancelTitleText("取消")
                        .setOnAboutDialogConsentListener(new AboutDialog.OnAboutDialogConsentListener() {
                            @Override
                            public void onSure() {
                                super.onSure();
                                // The row is removed only when the file delete reports success, so
                                // a failed delete leaves the list and the screen unchanged;
                                // position is the one captured when this row was bound.
                                if (FileUtil.deleteFile(new File(info.getPath()))) {
                                    mData.remove(position);
                                    // Redraws the whole list rather than one row, so the rows
                                    // after the removed one rebind with their new positions.
                                    notifyDataSetChanged();
                                }
                            }
                        })
                        .show();
            }
        });

        zipHolder.mBtnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.shareFile(v.getContext(), new File(info.getPath()));
            }
        });

    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void refreshData(List<FileInfo> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Looks up the four views once per inflated row, so binding only sets text and listeners.
     */
    private class ZipHolder extends RecyclerView.ViewHolder {

        public final TextView mTvName;
        public final TextView mTvFileSize;
        public final TextView mBtnDelete;
        public final TextView mBtnShare;

        public ZipHolder(View view) {
            super(view);
            mTvName = view.findViewById(R.id.tv_name);
            mTvFileSize = view.findViewById(R.id.tv_file_size);
            mBtnDelete = view.findViewById(R.id.btn_delete);
            mBtnShare = view.findViewById(R.id.btn_share);

        }
    }
}
