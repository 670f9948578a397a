/*
 * Shows recycled videos grouped by directory in an expandable list, where the user can restore a
 * video, delete it permanently or clear a whole group. Every refresh is a call to
 * mPresenter.getDirInfo(), made on resume and after each change, and getDirInfoSuccess passes the
 * resulting groups to the adapter. Row actions arrive through a listener registered on
 * RecycleAdapter and go either straight to the video DAO or through a confirmation dialog first.
 * Expanding a group collapses all the others, so at most one group is open.
 */
package com.open.pvq.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.android.base_lib.BaseFragment;
import com.android.base_lib.utils.FileUtil;
import com.android.base_lib.utils.ToastUtils;
import com.open.pvq.dialog.AboutDialog;
import com.open.pvq.R;
import com.open.pvq.act.VideoPlayActivity;
import com.open.pvq.beans.DirInfo;
import com.open.pvq.db.help.DatabaseManager;
import com.open.pvq.db.table.Video;
import com.open.pvq.fragment.adapter.RecycleAdapter;
import com.open.pvq.fragment.cpm.RecycleContract;
import com.open.pvq.fragment.cpm.RecyclePresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecycleFragment extends BaseFragment<RecyclePresenter> implements RecycleContract.View {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private RecycleAdapter mRecycleExAdapter;
    private ExpandableListView mExpandableListView;

    /**
     * Packs both strings into the argument Bundle, which the framework keeps across fragment
     * recreation; onCreate reads them back with the same keys.
     */
    public static RecycleFragment newInstance(String param1, String param2) {
        RecycleFragment fragment = new RecycleFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with its constructor instead of
        // newInstance, and then both fields stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected void initPresenter() {
        mPresenter = new RecyclePresenter();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_recycle;
    }

    @Override
    protected void initViews() {
        initExpandable();
    }

    private void initExpandable() {
        mExpandableListView = findViewById(R.id.expend_list);
        // The empty view is inflated without a parent, so its layout params are set by hand. It is
        // then added to the list's parent, because setEmptyView only toggles visibility and does
        // not attach the view.
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.lib_empty_view, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) mExpandableListView.getParent()).addView(emptyView);
        mExpandableListView.setEmptyView(emptyView);
        mExpandableListView.setGroupIndicator(null);
        // The adapter starts with no data; the first groups arrive once onResume asks the
        // presenter.
        mRecycleExAdapter = new RecycleAdapter(null);
        mExpandableListView.setAdapter(mRecycleExAdapter);
        mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupIndex) {
                //展开某组之前,判断其余组是否展开了,如果已经被展开了,将其关闭
                int nums = mExpandableListView.getExpandableListAdapter().getGroupCount();
                for (int i = 0; i < nums; i++) {
                    if (i != groupIndex) {
                        mExpandableListView.collapseGroup(i);
                    }
                }
            }
        });
        // Registered through the class rather than the adapter instance, so the listener is held
        // at class level.
        RecycleAdapter.setOnItemClickListener(itemListener);
    }

    /**
     * This field initializer runs when the fragment is constructed, before initViews, so
     * itemListener is already set when initExpandable registers it.
     */
    private RecycleAdapter.OnItemClickListener itemListener = new RecycleAdapter.OnItemClickListener() {
        @Override
        public void onChildClickListener(int position, ArrayList<String> list) {
            // Opens the player with the clicked child index and the string list the adapter
            // supplies for that group.
            VideoPlayActivity.startActivity(mContext, VideoPlayActivity.VIDEO, position, list);
        }

        @Override
        public void onDeleteAllListener(DirInfo dirInfo) {
            deleteAll(dirInfo);
        }

        @Override
        public void onRecoverListener(Video video) {
            // Sets the state to 0 and saves it, then reloads all groups so the list reflects the
            // change.
            video.setState(0);
            DatabaseManager.getInstance().getVideoDao().update(video);
            mPresenter.getDirInfo();
        }

        @Override
        public void onDeleteListener(Video video) {
            deleteTip(video);
        }
    };

    @Override
    protected void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, so changes made on other screens show up on
        // return.
        mPresenter.getDirInfo();
    }

    @Override
    public void showLoading() {
        showLoadingContentView();
    }

    @Override
    public void dismissLoading() {
        showContentView();
    }

    @Override
    public void toast(String text) {
        ToastUtils.show(text);
    }

    @Override
    public void getDirInfoSuccess(List<DirInfo> list) {
        mRecycleExAdapter.refreshData(list);
    }

    @Override
    public void deleteAllSuccess() {
        // After a bulk delete, reloads the groups.
        mPresenter.getDirInfo();
    }

    /**
     * A null dirInfo does nothing, and a null or empty video list only shows a toast. Otherwise
     * the list is captured at dialog time and is passed to the presenter only when the user
     * confirms.
     */
    private void deleteAll(DirInfo dirInfo) {
        if (dirInfo != null) {
            List<Video> list = dirInfo.getList();
            if (list != null && list.size() > 0) {
                AboutDialog
                        .getInstance(mContext)
                        .setTitleText("重要警告!")
                        .setTitleTextColor(Color.RED)
                        .setContentText("删除后文件不可找回，是否确认继续?")
                        .setCancelTitleText("取消")
                        .setOnAboutDialogConsentListener(new AboutDialog.OnAboutDialogConsentListener() {
                            @Override
                            public void onSure() {
                                super.onSure();
                                mPresenter.deleteAll(list);
                            }
                        }).show();
            } else {
                toast("没有可删除的文件!");
            }
        }
    }

    /**
     * On confirm, the cover is deleted before the video file. The database row is removed only
     * when the video file is deleted or is already missing, so a failed delete keeps the record
     * and shows a toast.
     */
    private void deleteTip(final Video video) {
        AboutDialog
                .getInstance(mContext)
                .setTitleText("删除提醒")
                .setContentText("是否完全删除该文件?")
                .setCancelTitleText("取消")
                .setOnAboutDialogConsentListener(new AboutDialog.OnAboutDialogConsentListener() {
                    @Override
                    public void onSure() {
                        super.onSure();
                        String path = video.getPath();
                        String coverPath = video.getCoverPath();
                        File file = new File(path);
                        File cover = new File(coverPath);
                        if (file.exists()) {
                            if (cover.exists()) {
                                FileUtil.deleteFile(cover);
                            }
                            boolean flag = FileUtil.deleteFile(file);
                            if (flag) {
                                DatabaseManager.getInstance().getVideoDao().delete(video);
                                mPresenter.getDirInfo();
                            } else {
                                toast("文件删除失败!");
                            }
                        } else {
                            // The file is already gone, so only the row is removed and the list
                            // reloaded.
                            DatabaseManager.getInstance().getVideoDao().delete(video);
                            mPresenter.getDirInfo();
                        }
                    }
                }).show();
    }
}
