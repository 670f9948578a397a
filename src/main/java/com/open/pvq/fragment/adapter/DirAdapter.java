/*
 * Feeds a two-level expandable list in which each group is a DirInfo showing its day and each
 * child is one Video from that DirInfo's list. Group and child views are inflated once and then
 * reused through holders kept in the view tag. Each bind re-attaches click handlers that capture
 * the DirInfo or Video now shown. All clicks go to one static OnItemClickListener shared by every
 * instance. A child tap or long press hands over the tapped child's index together with the whole
 * group's videos as JSON strings. refreshData swaps the backing list and asks the list to rebuild.
 */
package com.open.pvq.fragment.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.base_lib.utils.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.open.pvq.R;
import com.open.pvq.beans.DirInfo;
import com.open.pvq.db.table.Video;
import com.open.pvq.utils.PvqUtils;

import java.util.ArrayList;
import java.util.List;

public class DirAdapter extends BaseExpandableListAdapter {

    /**
     * Backing list of groups, held by reference; while null, both count methods report zero.
     */
    private List<DirInfo> mData;
    /**
     * Static field, so one listener serves every DirAdapter and each setOnItemClickListener call
     * replaces it for all of them; while it is null, every click is ignored.
     */
    private static OnItemClickListener mOnItemClickListener;

    public DirAdapter(List<DirInfo> data) {
        this.mData = data;
    }

    @Override
    public int getGroupCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (mData == null){
            return 0;
        }
        DirInfo dirBean = mData.get(groupPosition);
        // A null DirInfo entry counts as zero children; otherwise the count is the size of its
        // video list.
        return dirBean != null ? dirBean.getList().size() : 0;
    }

    @Override
    public DirInfo getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    /**
     * Unlike the count methods, this lookup assumes mData is non-null and both positions are in
     * range; it walks from the DirInfo at groupPosition to the Video at childPosition in its list.
     */
    @Override
    public Video getChild(int groupPosition, int childPosition) {
        DirInfo dirBean = mData.get(groupPosition);
        List<Video> subBeanList = dirBean.getList();
        Video subBean = subBeanList.get(childPosition);
        return subBean;
    }

    /**
     * Ids are the positions themselves: a group's id is its index, and a child's id is its index
     * within its own group, so children of different groups share ids.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        GroupViewHolder holder = null;
        // A null convertView means a fresh row is inflated and its holder stored as the tag;
        // otherwise the holder is read back from the tag instead of finding the views again.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ex_group_dir, parent, false);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        final DirInfo dirBean = mData.get(groupPosition);
        // Concatenating with an empty string turns whatever getDay returns into text, and a null
        // day shows as the word null.
        holder.tvTitle.setText("" + dirBean.getDay());
        List<Video> subBeanList = dirBean.getList();
        // Chooses the title's left icon: a group with at least one video gets ex_selector, while a
        // null or empty list gets ic_arrow_null_64.
        if (subBeanList != null && subBeanList.size() > 0){
            if (subBeanList.size() == 0){
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_arrow_null_64);
                // setCompoundDrawables draws nothing until bounds are set, so each drawable is
                // sized to its minimum width and height first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.tvTitle.setCompoundDrawables(drawable, null, null, null);
            }else {
                Drawable drawable = context.getResources().getDrawable(R.drawable.ex_selector);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.tvTitle.setCompoundDrawables(drawable, null, null, null);
            }
        }else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_arrow_null_64);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tvTitle.setCompoundDrawables(drawable, null, null, null);
        }

        // The selected state follows isExpanded on every bind, so a recycled row never keeps the
        // previous group's state.
        holder.tvTitle.setSelected(isExpanded);

        // A new listener is set on each bind, so the zip button reports the DirInfo this recycled
        // row shows now, not the one it showed before.
        holder.btnZipShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null){
                    mOnItemClickListener.onZipListener(dirBean);
                }
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ex_child_dir, parent, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        DirInfo dirBean = mData.get(groupPosition);
        final List<Video> subBeanList = dirBean.getList();
        // Child views are filled in only when the group has videos; otherwise the reused row is
        // returned unchanged.
        if (subBeanList != null && subBeanList.size() > 0){
            final Video video = subBeanList.get(childPosition);
            long videoTotalTime = video.getVideoTotalTime();

            holder.tvTitle.setText("" + video.getFileName());
            // The long total time is narrowed to int for ConvertUtils.stringForTime, so a value
            // above Integer.MAX_VALUE wraps before it is formatted.
            holder.tvTotalTime.setText("时长: " + ConvertUtils.stringForTime((int) videoTotalTime));

            RequestOptions options = new RequestOptions();
            options.centerCrop();

            final String path = video.getPath();
            // Glide is bound to the ImageView itself, and loading into the same view replaces any
            // request still pending from the row's earlier item.
            Glide.with(holder.ivVideo)
                    .load(path)
                    .apply(options)
                    .into(holder.ivVideo);

            holder.ivVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PvqUtils.showImgToast(v.getContext(),path);
                }
            });

            // Tap and long press build the same payload: every video in the group converted to a
            // JSON string with fastjson, in list order, so childPosition indexes into that list.
            holder.tvLlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null){
                        if (subBeanList != null && subBeanList.size() > 0){
                            ArrayList<String> jsonList = new ArrayList<String>();
                            for (Video item : subBeanList){
                                jsonList.add(JSON.toJSONString(item));
                            }
                            mOnItemClickListener.onChildClickListener(childPosition,jsonList);
                        }
                    }
                }
            });

            holder.tvLlItem.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnItemClickListener != null){
                        if (subBeanList != null && subBeanList.size() > 0){
                            ArrayList<String> jsonList = new ArrayList<String>();
                            for (Video item : subBeanList){
                                jsonList.add(JSON.toJSONString(item));
                            }
                            mOnItemClickListener.onChildLongClickListener(childPosition,jsonList);
                        }
                    }
                    // Returning true consumes the long press, so the tap listener does not also
                    // fire.
                    return true;
                }
            });

            holder.btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null){
                        mOnItemClickListener.onShareListener(video);
                    }
                }
            });

            holder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null){
                        mOnItemClickListener.onDeleteListener(video);
                    }
                }
            });
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 更新列表数据
     * @param response
     */
    public void refreshData(List<DirInfo> response) {
        this.mData = response;
        notifyDataSetChanged();
    }

    static class GroupViewHolder {

        TextView tvTitle;
        TextView btnZipShare;

        public GroupViewHolder(View convertView) {
            tvTitle = convertView.findViewById(R.id.tv_title);
            btnZipShare = convertView.findViewById(R.id.btn_zip_share);
        }
    }

    static class ChildViewHolder {

        LinearLayout tvLlItem;
        ImageView ivVideo;
        TextView tvTitle;
        TextView tvTotalTime;
        TextView btnShare;
        TextView btnDelete;

        public ChildViewHolder(View convertView) {
            tvLlItem = convertView.findViewById(R.id.ll_item);
            ivVideo = convertView.findViewById(R.id.iv_video);
            tvTitle = convertView.findViewById(R.id.tv_title);
            tvTotalTime = convertView.findViewById(R.id.tv_total_time);
            btnShare = convertView.findViewById(R.id.btn_share);
            btnDelete = convertView.findViewById(R.id.btn_delete);
        }
    }

    /**
     * Writes the static field, so it takes effect on every adapter at once and must run before
     * clicks are expected to be delivered.
     */
    public static void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
    public interface OnItemClickListener{
        void onChildClickListener(int position, ArrayList<String> mLinksPicsUrls);
        void onChildLongClickListener(int position, ArrayList<String> mLinksPicsUrls);
        void onZipListener(DirInfo bean);
        void onShareListener(Video subBean);
        void onDeleteListener(Video subBean);
    }
}
