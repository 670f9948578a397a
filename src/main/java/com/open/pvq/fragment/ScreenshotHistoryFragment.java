/*
 * Shows screenshots of one type in a two-column grid with pull-to-refresh, and opens a crop screen
 * for a chosen image. mType comes from the arguments; loadData posts a short-delayed request with
 * it to the presenter, and getScreenshotHistorySuccess replaces the adapter's data. deleteFile
 * removes the checked items' files and database rows on a background thread. It then hands the
 * adapter's list, minus those items, back on the main thread.
 */
package com.open.pvq.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.base_lib.BaseFragment;
import com.android.base_lib.utils.ProgressDialogUtils;
import com.android.base_lib.utils.ToastUtils;
import com.android.base_lib.views.RecyclerViewEmptySupport;
import com.open.pvq.R;
import com.open.pvq.act.DirActivity;
import com.open.pvq.db.help.DatabaseManager;
import com.open.pvq.db.table.Screenshot;
import com.open.pvq.db.table.ScreenshotDao;
import com.open.pvq.fragment.adapter.ScreenshotHistoryAdapter;
import com.open.pvq.fragment.cpm.ScreenshotHistoryContract;
import com.open.pvq.fragment.cpm.ScreenshotHistoryPresenter;
import com.open.pvq.utils.VideoUtils;
import com.open.pvq.views.RecyclerSpace;

import java.io.File;
import java.util.HashMap;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 截图历史
 */
public class ScreenshotHistoryFragment extends BaseFragment<ScreenshotHistoryPresenter> implements ScreenshotHistoryContract.View {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private int mType;
    private String mParam2;
    private ScreenshotHistoryAdapter mAdapter;

    /**
     * The type is stored as an int under the first key and the second value as a string, both
     * restored in onCreate.
     */
    public static ScreenshotHistoryFragment newInstance(int type, String param2) {
        ScreenshotHistoryFragment fragment = new ScreenshotHistoryFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, type);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getInt returns 0 when the key is absent, so mType defaults to 0.
            mType = getArguments().getInt(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected void initPresenter() {
        mPresenter = new ScreenshotHistoryPresenter();
    }

    /**
     * Kept as a field so the refresh listener can reach it.
     */
    private SwipeRefreshLayout mSwipe;

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_screenshot_history;
    }

    @Override
    protected void initViews() {
        setSwipe();
        RecyclerViewEmptySupport recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setEmptyView(findViewById(R.id.empty_view_tab));
        // Two columns per row; RecyclerSpace is created with the same count of 2.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerView.addItemDecoration(new RecyclerSpace(2, Color.WHITE));
        ((TextView) findViewById(R.id.empty_view_message)).setText("未查询到照片!");
        mAdapter = new ScreenshotHistoryAdapter();
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnCropListener(new ScreenshotHistoryAdapter.OnCropListener() {
            @Override
            public void onCropListener(String path) {
                // Casts the host context to DirActivity, so this fragment must be hosted by a
                // DirActivity or the cast throws.
                VideoUtils.startCropActivity(((DirActivity) mContext), path);
            }
        });
    }

    private void setSwipe() {
        mSwipe = findViewById(R.id.swipeRefreshLayout);
        mSwipe.setColorSchemeResources(R.color.color_swipe_refresh);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once instead of after the reload, so any loading
                // feedback comes from showLoading and dismissLoading.
                if (mSwipe.isRefreshing()) {
                    mSwipe.setRefreshing(false);
                }
                loadData();
            }
        });
    }

    @Override
    protected void initData() {
        // Initial load, using the same delayed path as pull-to-refresh.
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    protected void loadData() {
        // Posted with a 100 ms delay on the base class's mHandler. The presenter check guards the
        // case where mPresenter is not set when the runnable runs.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPresenter != null) {
                    // The presenter receives its filter as a map; here the only entry is "type"
                    // mapped to mType.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", mType);
                    mPresenter.getScreenshotHistory(map);
                }
            }
        }, 100);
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
    public void getScreenshotHistorySuccess(final List<Screenshot> list) {
        // Replaces the grid contents both on load and after a deletion.
        mAdapter.refreshData(list);
    }

    /**
     * 删除文件
     */
    public void deleteFile() {
        // Does nothing if the views were never set up; with no checked items it only shows a
        // toast.
        if (mAdapter != null) {
            final List<Screenshot> checkList = mAdapter.getCheckList();
            if (checkList != null && checkList.size() != 0) {
                // The progress dialog stays up until the subscriber runs, which dismisses it on
                // both the success and the failure path.
                ProgressDialogUtils.showProgressDialog(mContext, "删除中，请稍后...");
                // Emits the checked list once. subscribeOn runs the map, with its file and
                // database work, on a new thread, and observeOn delivers the result on the main
                // thread.
                Observable
                        .just(checkList)
                        .map(new Func1<List<Screenshot>, List<Screenshot>>() {
                            @Override
                            public List<Screenshot> call(List<Screenshot> screenshotList) {
                                try {
                                    if (screenshotList != null && screenshotList.size() > 0) {
                                        for (int i = 0; i < screenshotList.size(); i++) {
                                            Screenshot screenshot = screenshotList.get(i);
                                            String path = screenshot.getPath();
                                            File file = new File(path);
                                            // The delete result is not checked, so the database
                                            // row below is removed whether or not the file delete
                                            // succeeded.
                                            boolean delete = file.delete();
                                            ScreenshotDao screenshotDao = DatabaseManager.getInstance().getScreenshotDao();
                                            if (screenshot != null) {
                                                screenshotDao.delete(screenshot);
                                            }
                                        }
                                        // Removes the deleted items from a copy of the adapter's
                                        // list, which the main thread hands to refreshData.
                                        List<Screenshot> originData = new ArrayList<>(mAdapter.getOriginData());
                                        // removeAll matches by Screenshot.equals; for example, 5
                                        // items with 2 checked and matching leaves 3 for
                                        // refreshData.
                                        originData.removeAll(screenshotList);
                                        return originData;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Reached on an empty list or an exception; the subscriber then
                                // keeps the list and reports the failure.
                                return null;
                            }
                        })
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<List<Screenshot>>() {
                            @Override
                            public void call(List<Screenshot> result) {
                                // Dismissed first, so the dialog closes whichever branch follows.
                                ProgressDialogUtils.dismissProgressDialog();
                                if (result == null) {
                                    toast("删除失败，请重试!");
                                    return;
                                }
                                // Reuses the presenter's success callback to push the shortened
                                // list into the adapter.
                                getScreenshotHistorySuccess(result);
                            }
                        });
            } else {
                ToastUtils.show("请先选择待删除的文件");
            }
        }
    }
}
