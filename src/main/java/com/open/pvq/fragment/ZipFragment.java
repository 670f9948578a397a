/*
 * Lists zip files in a vertical RecyclerView with dividers. initPresenter creates a ZipPresenter,
 * initViews builds the list and its ZipAdapter, and initData asks the presenter for the zip list.
 * The result comes back through getZipListSuccess, which replaces the adapter's data. The adapter
 * must exist before that callback arrives, so initViews has to run first.
 */
package com.open.pvq.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.base_lib.BaseFragment;
import com.android.base_lib.bean.FileInfo;
import com.android.base_lib.utils.ToastUtils;
import com.android.base_lib.views.RecyclerViewEmptySupport;
import com.open.pvq.R;
import com.open.pvq.fragment.adapter.ZipAdapter;
import com.open.pvq.fragment.cpm.ZipContract;
import com.open.pvq.fragment.cpm.ZipPresenter;

import java.util.List;

public class ZipFragment extends BaseFragment<ZipPresenter> implements ZipContract.View {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;


    private ZipAdapter mAdapter;

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_zip;
    }

    @Override
    protected void initData() {
        // Needs mPresenter from initPresenter. The files arrive through getZipListSuccess, not as
        // a return value.
        mPresenter.getZipList();
    }

    @Override
    protected void initViews() {
        setRecyclerView();

    }

    @Override
    protected void initPresenter() {
        mPresenter = new ZipPresenter();
    }


    public ZipFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ZipFragment.
     */
    public static ZipFragment newInstance(String param1, String param2) {
        ZipFragment fragment = new ZipFragment();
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


    private void setRecyclerView() {

        RecyclerViewEmptySupport rv = findViewById(R.id.recyclerView);
        // Tells RecyclerView that item changes never alter its own size, so it can skip laying
        // itself out again on updates.
        rv.setHasFixedSize(true);
        // Gives the list the empty_view_tab view to use when it has no items.
        rv.setEmptyView(findViewById(R.id.empty_view_tab));
        LinearLayoutManager lm = new LinearLayoutManager(mContext);
        rv.setLayoutManager(lm);
        // Draws a line between rows, matching the vertical LinearLayoutManager.
        rv.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        mAdapter = new ZipAdapter();
        rv.setAdapter(mAdapter);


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
    public void getZipListSuccess(List<FileInfo> res) {
        // mAdapter is only set in setRecyclerView, so this callback relies on initViews having
        // run. The whole list is replaced with res.
        mAdapter.refreshData(res);
    }
}
