/*
 * Backs an expandable list in which each DirInfo group, labelled by its day, holds Video children
 * shown with a file name and a duration. Groups have a delete-all button, and children have
 * recover and delete buttons. Every user action is forwarded to a single static
 * OnItemClickListener, which is shared by all instances and persists until it is replaced through
 * the static setter. A child tap sends the group's whole video list as JSON strings, plus the
 * tapped index. refreshData replaces the backing list and redraws the view.
 */
package com.open.pvq.fragment.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.base_lib.utils.ConvertUtils;
import com.open.pvq.R;
import com.open.pvq.beans.DirInfo;
import com.open.pvq.db.table.Video;

import java.util.ArrayList;
import java.util.List;

public class RecycleAdapter extends BaseExpandableListAdapter {
    private List<DirInfo> mData;
    /**
     * Being static, the listener is shared by every instance and outlives any one of them. Clicks
     * that arrive before it is set are dropped by the null checks.
     */
    private static OnItemClickListener mOnItemClickListener;

    public RecycleAdapter(List<DirInfo> response) {
        mData = response;
    }

    @Override
    public int getGroupCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (mData == null) {
            return 0;
        }
        // A null group or a group with a null list gives 0 children.
        DirInfo bean = mData.get(groupPosition);
        if (bean != null && bean.getList() != null) {
            return bean.getList().size();
        } else {
            return 0;
        }
    }

    @Override
    public DirInfo getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public Video getChild(int groupPosition, int childPosition) {
        // Casts straight to Video with no null or range checks. It relies on the group and its
        // list existing, unlike getChildrenCount.
        return (Video) mData.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are simply their positions, so an id follows the slot and not the
        // DirInfo or Video in it.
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
        final GroupViewHolder holder;
        // When a view is first inflated its holder is stored in the tag, and when the view is
        // recycled the holder is fetched back from the tag instead of repeating the findViewById
        // calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ex_group_recycle, parent, false);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        final DirInfo bean = mData.get(groupPosition);
        holder.tvTitle.setText(bean.getDay() + "");
        List<Video> list = bean.getList();
        // Groups that have children get the ex_selector icon, and null or empty groups get the
        // ic_arrow_null_64 icon.
        if (list != null && list.size() > 0) {
            if (list.size() == 0) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_arrow_null_64);
                // setCompoundDrawables uses the drawable's bounds as they are, so they must be set
                // here or the icon would have zero size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.tvTitle.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = context.getResources().getDrawable(R.drawable.ex_selector);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.tvTitle.setCompoundDrawables(drawable, null, null, null);
            }
        } else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_arrow_null_64);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tvTitle.setCompoundDrawables(drawable, null, null, null);
        }

        // Marks the title selected while the group is expanded, so a state-based drawable can
        // reflect expansion.
        holder.tvTitle.setSelected(isExpanded);

        // The click listener is set again on every bind and captures this bind's bean, so a
        // recycled view reports the group it is showing now.
        holder.btnDeleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onDeleteAllListener(bean);
                }
            }
        });


        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ex_child_recycle, parent, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        final List<Video> subBeanList = mData.get(groupPosition).getList();

        // Binding only happens when the group has children, and otherwise the view is returned as
        // it came in.
        if (subBeanList != null && subBeanList.size() > 0) {
            final Video subBean = subBeanList.get(childPosition);
            long videoTotalTime = subBean.getVideoTotalTime();
            holder.tvTitle.setText(subBean.getFileName() + "");
            // The duration is cast to int before formatting, and is shown after a fixed label
            // prefix.
            holder.tvTotalTime.setText("时长: " + ConvertUtils.stringForTime((int) (videoTotalTime)));
            holder.llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        if (subBeanList != null && subBeanList.size() > 0) {
                            // Every video in the group, not just the tapped one, is serialised
                            // with fastjson in list order, so childPosition indexes into jsonList.
                            // For example, tapping the second of 3 videos sends position 1 with 3
                            // strings.
                            ArrayList<String> jsonList = new ArrayList<>();
                            for (Video item : subBeanList) {
                                jsonList.add(JSON.toJSONString(item));
                            }
                            mOnItemClickListener.onChildClickListener(childPosition, jsonList);
                        }
                    }
                }
            });

            holder.btnRecover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        // Passes the Video object captured at bind time, not a position.
                        mOnItemClickListener.onRecoverListener(subBean);
                    }
                }
            });
            holder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onDeleteListener(subBean);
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

    //父组件ViewHolder
    static class GroupViewHolder {
        TextView tvTitle;
        TextView btnDeleteAll;

        public GroupViewHolder(View convertView) {
            tvTitle = convertView.findViewById(R.id.tv_title);
            btnDeleteAll = convertView.findViewById(R.id.btn_delete_all);
        }
    }

    //子组件ViewHolder
    static class ChildViewHolder {
        LinearLayout llItem;
        TextView tvTitle;
        TextView tvTotalTime;
        TextView btnRecover;
        TextView btnDelete;

        public ChildViewHolder(View convertView) {
            llItem = convertView.findViewById(R.id.ll_item);
            tvTitle = convertView.findViewById(R.id.tv_title);
            tvTotalTime = convertView.findViewById(R.id.tv_total_time);
            btnRecover = convertView.findViewById(R.id.btn_recover);
            btnDelete = convertView.findViewById(R.id.btn_delete);
        }
    }

    /**
     * Callbacks receive either a whole group or a single Video, and the adapter never changes its
     * own data in response to them.
     */
    public interface OnItemClickListener {
        void onChildClickListener(int position, ArrayList<String> list);

        void onRecoverListener(Video bean);

        void onDeleteListener(Video bean);

        void onDeleteAllListener(DirInfo bean);
    }

    public void refreshData(List<DirInfo> response) {
        mData = response;
        notifyDataSetChanged();
    }

    /**
     * Static, so calling it rewires clicks for every RecycleAdapter instance at once.
     */
    public static void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
