/*
 * Shows a list of file path strings as a horizontally swiping ViewPager2 of video pages, opening
 * on a chosen index and keeping only the page in view playing. newInstance packs the index and the
 * list into the arguments, onCreate unpacks them into mPosition and mList, and initViews builds
 * the VerticalVideoAdapter from them and hands it the DirPresenter made in initPresenter. The
 * presenter answers through the DirContract.View callbacks, and of these only zipFileSuccess acts,
 * by sharing the zip file it receives.
 */
package com.open.pvq.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.android.base_lib.BaseFragment;
import com.android.base_lib.utils.ShareUtils;
import com.android.base_lib.utils.ToastUtils;
import com.open.pvq.R;
import com.open.pvq.beans.DirInfo;
import com.open.pvq.fragment.adapter.VerticalVideoAdapter;
import com.open.pvq.fragment.cpm.DirContract;
import com.open.pvq.fragment.cpm.DirPresenter;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VerticalVideoFragment extends BaseFragment<DirPresenter> implements DirContract.View {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Index of the page to open first, read from the arguments; stays 0 when no arguments were
     * set.
     */
    private int mPosition;
    /**
     * Paths handed to the adapter as they are; stays null when the fragment has no arguments.
     */
    private ArrayList<String> mList;


    private ViewPager2 mVp2;
    private VerticalVideoAdapter mAdapter;

    public VerticalVideoFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param position    Parameter 1.
     * @param listFile Parameter 2.
     * @return A new instance of fragment VerticalVideoFragment.
     */
    public static VerticalVideoFragment newInstance(int position, ArrayList<String> listFile) {
        VerticalVideoFragment fragment = new VerticalVideoFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, position);
        args.putStringArrayList(ARG_PARAM2, listFile);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPosition = getArguments().getInt(ARG_PARAM1);
            mList = getArguments().getStringArrayList(ARG_PARAM2);
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_vertical_video;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        mVp2 = findViewById(R.id.vp2);
        mVp2.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        mAdapter = new VerticalVideoAdapter(mList, mContext);
        // The adapter gets whatever mPresenter holds at this moment, so initPresenter must already
        // have run or the adapter receives null.
        mAdapter.setPresenter(mPresenter);
        mVp2.setAdapter(mAdapter);
        // Passing false jumps straight to the page with no smooth scroll. ViewPager2 clamps the
        // index to the item range, so newInstance(3, list) with two paths opens the second page.
        mVp2.setCurrentItem(mPosition, false);
        mVp2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // ViewPager2 keeps its pages in an inner RecyclerView, its first child
                RecyclerView rv = (RecyclerView) mVp2.getChildAt(0);
                // This is null when the selected page has no bound holder yet, for example before
                // the first layout pass, and then no video is stopped or started.
                RecyclerView.ViewHolder holderForAdapterPosition = rv.findViewHolderForAdapterPosition(position);
                if (holderForAdapterPosition != null) {
                    // Stops every player first, so that afterwards only the video on the newly
                    // selected page plays.
                    JCVideoPlayer.releaseAllVideos();
                    if (holderForAdapterPosition instanceof VerticalVideoAdapter.VerticalVideoHolder) {
                        ((VerticalVideoAdapter.VerticalVideoHolder) holderForAdapterPosition).mVideo.startVideo();
                    }
                }
            }
        });
    }

    @Override
    protected void initPresenter() {
        mPresenter = new DirPresenter();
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
    public void getDirInfoSuccess(List<DirInfo> res) {

    }

    @Override
    public void zipFileSuccess(File zipFile) {
        // Hands the finished zip to ShareUtils so the user can send it on from mContext.
        ShareUtils.shareFile(mContext, zipFile);
    }

    @Override
    public void zipFilesSuccess(File zipFile) {

    }
}
