/*
 * Shows one project, the pm_main row chosen by the id argument, with its header details and a
 * two-column grid of its pm_child items. Each onResume starts an AsyncTask: onPreExecute fetches
 * both DAOs and shows loading on the main thread, doInBackground runs two greenDAO queries on the
 * thread pool, and onPostExecute fills the header and the adapter. onStop cancels the running
 * task. The create and refresh buttons open PmActivity in CREATE_CHILD mode for the loaded
 * project, so they work only after a load has found the project.
 */
package com.open.pvq.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.android.base_lib.BaseFragment;
import com.android.base_lib.BasePresenter;
import com.android.base_lib.utils.TimeUtils;
import com.android.base_lib.utils.ToastUtils;
import com.android.base_lib.views.BaseBottomDialog;
import com.android.base_lib.views.ExpandLayout;
import com.android.base_lib.views.RecyclerViewEmptySupport;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.open.pvq.R;
import com.open.pvq.act.PmActivity;
import com.open.pvq.db.help.DatabaseManager;
import com.open.pvq.db.table.pm_child;
import com.open.pvq.db.table.pm_childDao;
import com.open.pvq.db.table.pm_main;
import com.open.pvq.db.table.pm_mainDao;
import com.open.pvq.fragment.adapter.PmChildAdapter;
import com.yanzhenjie.recyclerview.widget.DefaultItemDecoration;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class PmChildFragment extends BaseFragment<BasePresenter> implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Comes from getLong, which yields 0L when the key is absent. newInstance unboxes its Long
     * argument, so passing null throws NullPointerException there.
     */
    private Long mMainId;
    private String mParam2;

    public PmChildFragment() {
        // Required empty public constructor
    }

    public static PmChildFragment newInstance(Long param1, String param2) {
        PmChildFragment fragment = new PmChildFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMainId = getArguments().getLong(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Replaced on every loadData call; onStop cancels whichever task was started last.
     */
    private AsyncTask mAsyncTask;
    private BaseBottomDialog mCreateDialog;
    private PmChildAdapter mPmChildAdapter;
    /**
     * Holds the last project that was loaded; it stays null until a query finds a matching
     * undeleted row, and onClick checks it before navigating.
     */
    private pm_main mPmMain;
    private TextView mTvName;
    /**
     * Both DAOs are fetched in onPreExecute, before doInBackground uses them on the worker thread.
     */
    private pm_mainDao mPmMainDao;
    private pm_childDao mPmChildDao;

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_pm_child;
    }

    /**
     * Nothing is loaded here; loading happens in onResume instead, so the list also refreshes
     * after returning from PmActivity with a newly created child.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initViews() {
        // The details section starts collapsed; each tap on tv_look toggles it and sets the tapped
        // view's selected state to match the expanded state.
        ExpandLayout layout = findViewById(R.id.pm_child_content);
        layout.initExpand(false);
        findViewById(R.id.tv_look).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExpandLayout layout = findViewById(R.id.pm_child_content);
                layout.toggleExpand();
                v.setSelected(layout.isExpand());
            }
        });
        TextView message = findViewById(R.id.empty_view_message);
        message.setText("暂无子项，点此创建");
        message.setTextColor(getResources().getColor(R.color.link));
        findViewById(R.id.rl_refresh).setOnClickListener(this);
        findViewById(R.id.btn_create_child).setOnClickListener(this);
        RecyclerViewEmptySupport recyclerViewEmptySupport = findViewById(R.id.recyclerView);
        recyclerViewEmptySupport.setHasFixedSize(true);
        recyclerViewEmptySupport.setEmptyView(findViewById(R.id.empty_view_tab));
        recyclerViewEmptySupport.setLayoutManager(new GridLayoutManager(mContext, 2));
        // A transparent decoration with 10 and 10 as size arguments adds spacing between cells
        // without drawing a visible divider.
        recyclerViewEmptySupport.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(getContext(), R.color.transparent), 10, 10));
        mPmChildAdapter = new PmChildAdapter(mContext);
        recyclerViewEmptySupport.setAdapter(mPmChildAdapter);
    }

    /**
     * 查询模型
     */
    public class ChildResult {
        /**
         * Carries the project and its child list from doInBackground to onPostExecute in one
         * object; as a non-static inner class, each instance also refers to the enclosing
         * fragment.
         */
        private pm_main mPmMain;
        private List<pm_child> mPmChildList;

        public ChildResult() {
        }

        public pm_main getPmMain() {
            return mPmMain;
        }

        public void setPmMain(pm_main pmMain) {
            mPmMain = pmMain;
        }

        public List<pm_child> getPmChildList() {
            return mPmChildList;
        }

        public void setPmChildList(List<pm_child> pmChildList) {
            mPmChildList = pmChildList;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // cancel(true) may interrupt the worker thread; a cancelled AsyncTask does not call
        // onPostExecute, so no views are touched after the fragment stops.
        mAsyncTask.cancel(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new query runs on every resume, so changes made in other screens appear when the user
        // returns.
        loadData();
    }

    private void loadData() {
        // executeOnExecutor with THREAD_POOL_EXECUTOR lets this task run in parallel with other
        // AsyncTasks instead of waiting in the default serial queue.
        mAsyncTask = new AsyncTask<Void, Void, ChildResult>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mPmMainDao = DatabaseManager.getInstance().getPmMainDao();
                mPmChildDao = DatabaseManager.getInstance().getPmChildDao();
                showLoading();
            }

            @Override
            protected ChildResult doInBackground(Void... voids) {
                QueryBuilder<pm_main> builder = mPmMainDao.queryBuilder();
                // Both conditions must hold: del is 0 and the id equals mMainId. unique() gives
                // null when no row matches, so a missing project and a deleted project are handled
                // the same way.
                pm_main pm_main1 = builder.where(pm_mainDao.Properties.Del.eq(0), pm_mainDao.Properties.Id.eq(mMainId)).orderDesc(pm_mainDao.Properties.Time).unique();
                if (pm_main1 != null) {
                    ChildResult childResult = new ChildResult();
                    childResult.setPmMain(pm_main1);
                    QueryBuilder<pm_child> of = mPmChildDao.queryBuilder();
                    // Only undeleted children of this project are returned, newest time first,
                    // which sets the grid order.
                    List<pm_child> childList = of.where(pm_childDao.Properties.Del.eq(0), pm_childDao.Properties.Main_id.eq(pm_main1.getId()))
                            .orderDesc(pm_childDao.Properties.Time).list();
                    childResult.setPmChildList(childList);
                    return childResult;
                }
                // Returning null makes onPostExecute leave the header and grid unchanged and set
                // mPmMain to null.
                return null;
            }

            @Override
            protected void onPostExecute(ChildResult childResult) {
                super.onPostExecute(childResult);
                // Loading is dismissed before the result is checked, so a missing project just
                // ends loading with no message.
                dismissLoading();
                // no result when the project was not found or is deleted
                mPmMain = childResult != null ? childResult.getPmMain() : null;
                if (mPmMain != null) {
                    TextView tvName = findViewById(R.id.tv_name);
                    TextView tvDesc = findViewById(R.id.tv_desc);
                    TextView tvTime = findViewById(R.id.tv_time);
                    tvName.setText(mPmMain.getName());
                    tvDesc.setText(mPmMain.getDesc());
                    long time = mPmMain.getTime();
                    long create_time = mPmMain.getCreate_time();
                    // Equal time and create_time means the row was never updated, so the creation
                    // time is labelled; otherwise the later update time is shown.
                    if (time == create_time) {
                        tvTime.setText("创建时间: " + TimeUtils.millis2String(create_time));
                    } else {
                        tvTime.setText("更新时间: " + TimeUtils.millis2String(time));
                    }
                    ImageView ivStandard = findViewById(R.id.iv_standard);
                    RequestOptions options = new RequestOptions();
                    options.fitCenter();
                    // Glide loads the project's path into iv_standard, scaled with fitCenter.
                    Glide.with(mContext).load(mPmMain.getPath()).apply(options).into(ivStandard);
                    List<pm_child> pmChildList = childResult.getPmChildList();
                    mPmChildAdapter.refreshData(pmChildList);
                }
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both buttons do the same thing: open PmActivity in CREATE_CHILD mode with the
            // project id under "KEY_OBJECT". Before a load has succeeded, mPmMain is null, and the
            // user only sees the invalid-project toast.
            case R.id.btn_create_child:
            case R.id.rl_refresh: {
                Bundle bundle;
                if (mPmMain != null) {
                    bundle = new Bundle();
                    bundle.putInt("KEY_OPEN_TYPE", PmActivity.CREATE_CHILD);
                    bundle.putLong("KEY_OBJECT", mPmMain.getId());
                    startActivity(PmActivity.class, bundle);
                } else {
                    toast("当前工程是无效的，请检查!");
                }
                break;
            }
        }
    }
}
