/*
 * Lists files with their name, last-modified time, a type icon and one action button whose label
 * depends on the file type. The type string from FileAppUtil.getFileType drives both the label and
 * the icon. A tap on the button hands the row's File to the OnClickListener the host set, which
 * decides what the action does. refreshData swaps in a new list and rebinds all rows.
 */
package com.open.pvq.fragment.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.base_lib.utils.TimeUtils;
import com.bumptech.glide.Glide;
import com.open.pvq.R;
import com.open.pvq.utils.FileAppUtil;

import java.io.File;
import java.util.List;

/** @noinspection ALL*/
public class VerifyDataAdapter extends RecyclerView.Adapter {

    private OnClickListener mOnClickListener;
    /**
     * Held by reference from refreshData; a null list gives zero rows.
     */
    private List<File> mData;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_verify_data, parent, false);
        return new VerifyDataHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VerifyDataHolder vh = (VerifyDataHolder) holder;

        final File file = mData.get(position);

        vh.mTvName.setText(file.getName());
        // File.lastModified returns 0 for a file that no longer exists, so such a row shows
        // whatever TimeUtils formats for millisecond 0.
        vh.mTvFileTime.setText(TimeUtils.millis2String(file.lastModified()));

        // The matches below are exact and case-sensitive, so a type string such as "MP4" falls
        // through to the generic label and icon.
        String fileType = FileAppUtil.getFileType(file);
        // Labels: mp4 gets "验证" (verify), zip gets "解压" (extract), and any other or empty type
        // gets "打开" (open). Each branch sets a label, so recycled rows never keep an old one.
        if (!TextUtils.isEmpty(fileType)) {
            if (fileType.equals("mp4")) {
                vh.mBtnScanAi.setText("验证");
            } else if (fileType.equals("zip")) {
                vh.mBtnScanAi.setText("解压");
            } else {
                vh.mBtnScanAi.setText("打开");
            }
        } else {
            vh.mBtnScanAi.setText("打开");
        }

        if (TextUtils.isEmpty(fileType)) {
            Glide.with(holder.itemView).load(R.drawable.ic_null_64).into(vh.mIvIcon);
        } else {
            // Types not listed here get the plain icon, since rows are recycled.
            switch (fileType) {
                case "doc":
                    Glide.with(holder.itemView).load(R.drawable.ic_doc_64).into(vh.mIvIcon);
                    break;
                case "apk":
                    Glide.with(holder.itemView).load(R.drawable.ic_apk_64).into(vh.mIvIcon);
                    break;
                case "pdf":
                    Glide.with(holder.itemView).load(R.drawable.ic_pdf_64).into(vh.mIvIcon);
                    break;
                case "ppt":
                    Glide.with(holder.itemView).load(R.drawable.ic_ppt_64).into(vh.mIvIcon);
                    break;
                // Both spreadsheet extensions share one icon.
                case "xls":
                case "xlsx":
                    Glide.with(holder.itemView).load(R.drawable.ic_xls_64).into(vh.mIvIcon);
                    break;
                case "zip":
                    Glide.with(holder.itemView).load(R.drawable.ic_zip_128).into(vh.mIvIcon);
                    break;
                case "chm":
                    Glide.with(holder.itemView).load(R.drawable.ic_chm_64).into(vh.mIvIcon);
                    break;
                case "jpg":
                    Glide.with(holder.itemView).load(R.drawable.ic_jpg_64).into(vh.mIvIcon);
                    break;
                case "mp3":
                    Glide.with(holder.itemView).load(R.drawable.ic_mp3_64).into(vh.mIvIcon);
                    break;
                case "mp4":
                    Glide.with(holder.itemView).load(R.drawable.ic_mp4_64).into(vh.mIvIcon);
                    break;
                case "txt":
                    Glide.with(holder.itemView).load(R.drawable.ic_txt_64).into(vh.mIvIcon);
                    break;
                default:
                    Glide.with(holder.itemView).load(R.drawable.ic_null_64).into(vh.mIvIcon);
                    break;
            }
        }

        // The listener field is read at click time, so a listener set after binding still receives
        // taps.
        vh.mBtnScanAi.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                if(mOnClickListener!=null){
                    mOnClickListener.handlerFile(file);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * The list is kept by reference, not copied; a null list clears the view.
     */
    public void refreshData(List<File> data) {
        mData = data;
        notifyDataSetChanged();
    }
    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    private class VerifyDataHolder extends RecyclerView.ViewHolder {
        public final TextView mTvName;
        public final TextView mTvFileTime;
        public final TextView mBtnScanAi;
        public final ImageView mIvIcon;


        public VerifyDataHolder(View view) {
            super(view);
            mTvName =  view.findViewById(R.id.tv_name);
            mTvFileTime = view.findViewById(R.id.tv_file_time);
            mBtnScanAi = view.findViewById(R.id.btn_scan_ai);
            mIvIcon = view.findViewById(R.id.iv_icon);
        }
    }

    public interface OnClickListener {
        void handlerFile(File file);
    }

}
