/*
 * Shows a list of media items fetched through MediaPresenter and implements the contract's view
 * side. initPresenter creates the presenter, initViews sets up the list and its empty view
 * message, and initData asks the presenter for the media list. Results arrive in
 * getMediaListSuccess, which replaces the adapter's data, and refreshData lets callers repeat the
 * fetch.
 */
package com.open.pvq.fragment;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.base_lib.BaseFragment;
import com.android.base_lib.utils.ToastUtils;
import com.android.base_lib.views.RecyclerViewEmptySupport;
import com.open.pvq.R;
import com.open.pvq.beans.MediaData;
import com.open.pvq.fragment.adapter.MediaAdapter;
import com.open.pvq.fragment.cpm.MediaContract;
import com.open.pvq.fragment.cpm.MediaPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * 多媒体
 */
public class MediaFragment extends BaseFragment<MediaPresenter> implements MediaContract.View {

    /**
     * Bundle keys under which newInstance stores its two string arguments and onCreate reads them
     * back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private MediaAdapter mAdapter;
    private SmartRefreshLayout mSwipeRefreshLayout;

    public MediaFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MediaFragment.
     */
    public static MediaFragment newInstance(String param1, String param2) {
        MediaFragment fragment = new MediaFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected void initPresenter() {
        // mPresenter is a BaseFragment field; loadData checks it for null before calling it.
        mPresenter = new MediaPresenter();
    }

    @Override
    protected void initViews() {
        initRecyclerView();
    }

    private void initRecyclerView() {
        RecyclerViewEmptySupport recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));// 布局管理器。
        // The empty view is handed to the list, so this fragment never sets its visibility itself.
        recyclerView.setEmptyView(findViewById(R.id.empty_view_tab));
        TextView empty_view_message = findViewById(R.id.empty_view_message);
        empty_view_message.setText("未查询到媒体数据!");
        recyclerView.setAdapter(mAdapter = new MediaAdapter(mContext));// 设置适配器。
    }

    /**
     * With no presenter yet, the fetch is tried once more after 200 ms on mHandler instead of
     * being dropped.
     */
    private void loadData() {
        if (mPresenter != null) {
            mPresenter.getMediaList();
        } else {
            // Presenter not ready yet: retry shortly.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPresenter.getMediaList();
                }
            }, 200);
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_media;
    }

    @Override
    protected void initData() {
        // The first fetch starts from initData, so the list is filled without any user action.
        loadData();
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
    public void toast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void getMediaListSuccess(List<MediaData> res) {

        // The adapter's data is replaced by the result list, so each fetch overwrites the previous
        // one.
        mAdapter.refreshData(res);


    }

    /**
     * Entry point for callers outside this fragment to reload; it goes through the same presenter
     * null check as the first load.
     */
    public void refreshData() {
        loadData();
    }
}
