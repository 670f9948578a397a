/*
 * Shows, in a two-column grid, the pm_res rows that belong to one child and level, newest first.
 * The child id and level arrive as fragment arguments and become query filters. Loading runs in an
 * AsyncTask: the DAO is fetched and the loading view shown on the UI thread, the query runs on the
 * thread pool, and the result refills the adapter back on the UI thread. Pull-to-refresh stops its
 * spinner at once and reruns the same load, and onStop cancels the most recently started task.
 */
package com.open.pvq.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.base_lib.BaseFragment;
import com.android.base_lib.utils.ToastUtils;
import com.android.base_lib.views.RecyclerViewEmptySupport;
import com.open.pvq.R;
import com.open.pvq.db.help.DatabaseManager;
import com.open.pvq.db.table.pm_res;
import com.open.pvq.db.table.pm_resDao;
import com.open.pvq.fragment.adapter.PmResPreviewAdapter;
import com.open.pvq.views.RecyclerSpace;

import java.util.List;

/**
 * Use the {@link PmResPreviewFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PmResPreviewFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * These are the filter values for the Child_id and Level columns in loadData's query.
     */
    private Long mChildId;
    private int mChildLevel;

    private SwipeRefreshLayout mSwipe;
    private PmResPreviewAdapter mAdapter;
    private AsyncTask mAsyncTask;
    private pm_resDao mResDao;

    public PmResPreviewFragment() {
        // Required empty public constructor
    }

    /**
     * param1 is unboxed by putLong, so it must not be null. param2 becomes the level filter.
     */
    public static PmResPreviewFragment newInstance(Long param1, int param2) {
        PmResPreviewFragment fragment = new PmResPreviewFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // If the key is absent, getLong returns 0 and getInt returns 0, so the query would
            // then match child id 0 and level 0.
            mChildId = getArguments().getLong(ARG_PARAM1);
            mChildLevel = getArguments().getInt(ARG_PARAM2);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // cancel(true) affects only the task stored last. A cancelled AsyncTask skips
        // onPostExecute, so the adapter and loading view are not touched after the fragment stops.
        if (mAsyncTask != null)
            mAsyncTask.cancel(true);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_pm_res_preview;
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initViews() {
        setSwipe();
        // The grid has 2 columns. The empty_view_tab view is handed to the list as its empty view,
        // and its message is set just below.
        RecyclerViewEmptySupport recyclerView = (RecyclerViewEmptySupport) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setEmptyView(findViewById(R.id.empty_view_tab));
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));// 布局管理器
        recyclerView.addItemDecoration(new RecyclerSpace(2, -1));
        TextView view_message = (TextView) findViewById(R.id.empty_view_message);
        view_message.setText("未查询到资源!");
        recyclerView.setAdapter(mAdapter = new PmResPreviewAdapter(mContext));
    }

    private void setSwipe() {
        mSwipe = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mSwipe.setColorSchemeResources(R.color.color_swipe_refresh);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is cleared right away; loadData then shows its own loading content
                // view until the query returns.
                swipeIsFinish();
                initData();
            }
        });
    }


    @Override
    protected void initData() {
        loadData();
    }

    private void loadData() {
        // Each call starts a new task and overwrites mAsyncTask. executeOnExecutor with
        // THREAD_POOL_EXECUTOR lets it run on the shared pool instead of the default serial
        // executor.
        mAsyncTask = new AsyncTask<Void, Void, List<pm_res>>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The DAO is fetched on the UI thread before the background step, because
                // doInBackground reads mResDao.
                mResDao = DatabaseManager.getInstance().getPmResDao();
                showLoading();
            }

            @Override
            protected List<pm_res> doInBackground(Void... voids) {
                // Matches rows where Del is 0, Level equals mChildLevel and Child_id equals
                // mChildId, all together, sorted by Time descending so the latest resource comes
                // first.
                return mResDao.queryBuilder().where(pm_resDao.Properties.Del.eq(0),
                        pm_resDao.Properties.Level.eq(mChildLevel),
                        pm_resDao.Properties.Child_id.eq(mChildId)).
                        orderDesc(pm_resDao.Properties.Time).
                        list();
            }

            @Override
            protected void onPostExecute(List<pm_res> result) {
                super.onPostExecute(result);
                // Runs on the UI thread: the loading view is swapped back to content, then the
                // query result replaces the adapter's data.
                dismissLoading();
                mAdapter.refreshData(result);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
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


    public void swipeIsFinish() {
        if (mSwipe.isRefreshing()) {
            mSwipe.setRefreshing(false);
        }
    }
}
