/*
 * Shows stored DocBean records in a RecyclerView built on XRcvAdapter, one row per record with a
 * short title, the full text and a formatted time. refreshData replaces the list the rows read
 * from. deleteItem removes a record both from that list and from the DocBean table, and getItem
 * lets callers read a record by position.
 */
package com.open.pvq.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.base_lib.utils.TimeUtils;
import com.android.base_lib.utils.ToastUtils;
import com.open.pvq.R;
import com.open.pvq.db.help.DatabaseManager;
import com.open.pvq.db.table.DocBean;
import com.yanzhenjie.recyclerview.XRcvAdapter;

import java.util.List;

public class DocAdapter extends XRcvAdapter {
    /**
     * Null until refreshData is called; until then getItemCount reports zero and no rows bind.
     */
    private List<DocBean> mData;

    public DocAdapter(Context context) {
        super(context);
    }

    /**
     * The raw List is assigned to a List<DocBean> field unchecked, so a list holding other types
     * fails later with a ClassCastException in onBindViewHolder.
     */
    @Override
    public void refreshData(List dataList) {
        this.mData = dataList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DocHolder holder = new DocHolder(getInflater().inflate(R.layout.item_doc, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DocHolder docHolder = (DocHolder) holder;
        final DocBean bean = mData.get(position);
        String txt = bean.getTxt();
        // Empty or null text clears both text fields, since rows are recycled.
        if (!TextUtils.isEmpty(txt)){
            // A title longer than ten characters is cut to its first nine: a 12-character text
            // shows characters 0 to 8, while a text of exactly 10 characters shows in full.
            if (txt.length() > 10){
                String title = txt.substring(0,9);
                docHolder.mTvDocTitle.setText(title);
            }else {
                docHolder.mTvDocTitle.setText(txt);
            }
            docHolder.mTvDoc.setText(txt);
        } else {
            docHolder.mTvDocTitle.setText("");
            docHolder.mTvDoc.setText("");
        }

        docHolder.mTvTime.setText(TimeUtils.millis2String(bean.getTime()));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    private class DocHolder extends RecyclerView.ViewHolder {

        public final TextView mTvDocTitle;
        public final TextView mTvDoc;
        public final TextView mTvTime;

        public DocHolder(View view) {
            super(view);
            mTvDocTitle = view.findViewById(R.id.tv_doc_title);
            mTvDoc = view.findViewById(R.id.tv_doc);
            mTvTime = view.findViewById(R.id.tv_time);
        }
    }

    public void deleteItem(int adapterPosition) {
        if (mData != null && mData.size() > 0){
            // The record leaves the in-memory list first and the database second; any exception,
            // such as an out-of-range position, is printed and the success toast is skipped.
            try {
                DocBean remove = mData.remove(adapterPosition);
                DatabaseManager.getInstance().getDocBeanDao().delete(remove);
                notifyDataSetChanged();
                ToastUtils.show("删除成功");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null only when there is no data; on a non-empty list, an out-of-range position still
     * throws.
     */
    public DocBean getItem(int adapterPosition) {
        if (mData != null && mData.size() > 0){
            return mData.get(adapterPosition);
        }
        return null;
    }
}
