/*
 * Shows one sub-item together with its parent project and three lists of captured resources, and
 * lets the user add more captures. Each onResume starts an AsyncTask. It fetches the DAOs and
 * shows loading on the main thread, queries the child, its parent and the resources of levels 1, 2
 * and 3 in the background, then fills the header views and the three horizontal lists. The three
 * collect buttons open the camera with request codes 1001 to 1003, and onActivityResult stores
 * each capture as a pm_res row of the matching level. Because the fragment resumes after a result
 * arrives, the next load shows the new row. onStop cancels the running load.
 */
package com.open.pvq.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.android.base_lib.BaseFragment;
import com.android.base_lib.utils.ToastUtils;
import com.android.base_lib.views.RecyclerViewEmptySupport;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.open.pvq.R;
import com.open.pvq.act.PmCameraViewActivity;
import com.open.pvq.act.VideoPlayActivity;
import com.open.pvq.db.help.DatabaseManager;
import com.open.pvq.db.table.Video;
import com.open.pvq.db.table.pm_child;
import com.open.pvq.db.table.pm_childDao;
import com.open.pvq.db.table.pm_main;
import com.open.pvq.db.table.pm_mainDao;
import com.open.pvq.db.table.pm_res;
import com.open.pvq.db.table.pm_resDao;
import com.open.pvq.fragment.adapter.PmDetailLevelResAdapter;
import com.yanzhenjie.recyclerview.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Use the {@link PmDetailFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PmDetailFragment extends BaseFragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Database id of the sub-item to show; it also becomes child_id of every resource captured
     * here.
     */
    private Long mChildId;
    private String mParam2;

    /**
     * One horizontal list per level, filled from the query that matches its level number.
     */
    private RecyclerViewEmptySupport mRcvLevel_1;
    private RecyclerViewEmptySupport mRcvLevel_2;
    private RecyclerViewEmptySupport mRcvLevel_3;

    private PmDetailLevelResAdapter mLevel_1_adapter;
    private PmDetailLevelResAdapter mLevel_2_adapter;
    private PmDetailLevelResAdapter mLevel_3_adapter;

    /**
     * These DAO fields stay null until the first load's onPreExecute assigns them;
     * onActivityResult's insert relies on that load having run.
     */
    private pm_childDao mPmChildDao;
    private pm_mainDao mPmMainDao;

    private pm_resDao mResDao;

    /**
     * Sub-item found by the last load, or null if none was found; the camera results and the image
     * click do nothing while it is null.
     */
    private pm_child mPmChild;

    /**
     * Holds only the most recent load, since each onResume replaces it, so onStop cancels that
     * one.
     */
    private AsyncTask mAsyncTask;

    public PmDetailFragment() {
        // Required empty public constructor
    }

    public static PmDetailFragment newInstance(Long param1, String param2) {
        PmDetailFragment fragment = new PmDetailFragment();
        Bundle args = new Bundle();
        // putLong unboxes param1, so the id passed in must not be null.
        args.putLong(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_pm_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key gives 0, which the query then looks up as an id.
            mChildId = getArguments().getLong(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initViews() {
        findViewById(R.id.iv_standard).setOnClickListener(this);

        findViewById(R.id.btn_coll_1).setOnClickListener(this);
        findViewById(R.id.btn_coll_2).setOnClickListener(this);
        findViewById(R.id.btn_coll_3).setOnClickListener(this);

        mRcvLevel_1 = (RecyclerViewEmptySupport) findViewById(R.id.rcv_level_1);
        // Each list gets its own decoration instance with a transparent colour, and a horizontal
        // linear layout.
        DefaultItemDecoration decoration = new DefaultItemDecoration(
                ContextCompat.getColor(getContext(), R.color.transparent), 10, 0);
        mRcvLevel_1.addItemDecoration(decoration);
        mRcvLevel_1.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));


        mRcvLevel_2 = (RecyclerViewEmptySupport) findViewById(R.id.rcv_level_2);
        DefaultItemDecoration decoration2 = new DefaultItemDecoration(
                ContextCompat.getColor(getContext(), R.color.transparent), 10, 0);
        mRcvLevel_2.addItemDecoration(decoration2);
        mRcvLevel_2.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));

        mRcvLevel_3 = (RecyclerViewEmptySupport) findViewById(R.id.rcv_level_3);
        DefaultItemDecoration decoration3 = new DefaultItemDecoration(
                ContextCompat.getColor(getContext(), R.color.transparent), 10, 0);
        mRcvLevel_3.addItemDecoration(decoration3);
        mRcvLevel_3.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));


        // Separate adapters, one per level, so each refreshData call replaces only its own list.
        mLevel_1_adapter = new PmDetailLevelResAdapter(mContext);
        mLevel_2_adapter = new PmDetailLevelResAdapter(mContext);
        mLevel_3_adapter = new PmDetailLevelResAdapter(mContext);

        mRcvLevel_1.setAdapter(mLevel_1_adapter);
        mRcvLevel_2.setAdapter(mLevel_2_adapter);
        mRcvLevel_3.setAdapter(mLevel_3_adapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume also picks up resources inserted in onActivityResult, which
        // runs before the fragment resumes.
        loadData();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mAsyncTask != null) {
            // Cancelling with true may interrupt the background query, and a cancelled task skips
            // onPostExecute, so no views are touched after the fragment stops.
            mAsyncTask.cancel(true);
        }
    }

    private void loadData() {
        mAsyncTask = new AsyncTask<Void, Void, ChildDetailResult>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the main thread before doInBackground, so the DAOs are set before the
                // background query reads them.
                mPmMainDao = DatabaseManager.getInstance().getPmMainDao();
                mPmChildDao = DatabaseManager.getInstance().getPmChildDao();
                mResDao = DatabaseManager.getInstance().getPmResDao();
                showLoading();
            }

            @Override
            protected ChildDetailResult doInBackground(Void... voids) {
                // Matches the row whose Del is 0 and whose id is mChildId; a deleted or missing
                // child gives null, and the whole result is then null.
                pm_child pmChild = mPmChildDao.queryBuilder()
                        .where(pm_childDao.Properties.Del.eq(0), pm_childDao.Properties.Id.eq(mChildId))
                        .orderDesc(pm_childDao.Properties.Time).unique();
                if (pmChild != null) {
                    ChildDetailResult result = new ChildDetailResult();
                    // The parent is looked up by the child's main_id under the same Del filter, so
                    // it may be null even when the child exists.
                    pm_main pmMain = mPmMainDao.queryBuilder()
                            .where(pm_mainDao.Properties.Del.eq(0), pm_mainDao.Properties.Id.eq(pmChild.getMain_id()))
                            .orderDesc(pm_mainDao.Properties.Time).unique();
                    Long id = pmChild.getId();
                    // The three queries differ only in the level value: for example, a resource
                    // with level 2 for this child goes only into list_2. Each list is ordered
                    // newest first by Time.
                    List<pm_res> list_1 = mResDao.queryBuilder()
                            .where(pm_resDao.Properties.Del.eq(0), pm_resDao.Properties.Level.eq(1),
                                    pm_resDao.Properties.Child_id.eq(id))
                            .orderDesc(pm_resDao.Properties.Time).list();
                    List<pm_res> list_2 = mResDao.queryBuilder()
                            .where(pm_resDao.Properties.Del.eq(0), pm_resDao.Properties.Level.eq(2),
                                    pm_resDao.Properties.Child_id.eq(id))
                            .orderDesc(pm_resDao.Properties.Time).list();
                    List<pm_res> list_3 = mResDao.queryBuilder()
                            .where(pm_resDao.Properties.Del.eq(0), pm_resDao.Properties.Level.eq(3),
                                    pm_resDao.Properties.Child_id.eq(id))
                            .orderDesc(pm_resDao.Properties.Time).list();
                    result.setPmMain(pmMain);
                    result.setPmChild(pmChild);
                    result.setLevel_1(list_1);
                    result.setLevel_2(list_2);
                    result.setLevel_3(list_3);
                    return result;
                }
                return null;
            }

            @Override
            protected void onPostExecute(ChildDetailResult result) {
                super.onPostExecute(result);
                // Loading is dismissed before the null check, so the spinner also goes away when
                // nothing was found.
                dismissLoading();
                // No child record matched the id
                if (result == null) {
                    return;
                }
                mPmChild = result.getPmChild();
                pm_main pmMain = result.getPmMain();
                // Without a parent row, the project name and description views keep their previous
                // text.
                if (pmMain != null) {
                    TextView tv_name = (TextView) findViewById(R.id.tv_name);
                    TextView tv_desc = (TextView) findViewById(R.id.tv_desc);
                    tv_name.setText(pmMain.getName());
                    tv_desc.setText(pmMain.getDesc());
                }

                if (mPmChild != null) {
                    TextView tv_child_name = (TextView) findViewById(R.id.tv_child_name);
                    tv_child_name.setText(mPmChild.getName());


                    ImageView imageView = (ImageView) findViewById(R.id.iv_standard);
                    RequestOptions options = new RequestOptions();
                    options.centerCrop();
                    options.fitCenter();
                    Glide.with(mContext).load(mPmChild.getPath()).apply(options).into(imageView);
                }

                // Each adapter gets the list of its own level from the same query run.
                mLevel_1_adapter.refreshData(result.getLevel_1());
                mLevel_2_adapter.refreshData(result.getLevel_2());
                mLevel_3_adapter.refreshData(result.getLevel_3());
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
    public void toast(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1001, 1002 and 1003 come from the three collect buttons and map to levels
        // 1, 2 and 3. The three branches differ only in the level stored.
        if (requestCode == 1001) {
            if (resultCode == PmCameraViewActivity.RESULT_CAPTURED && mPmChild != null) {
                String path = data.getStringExtra("CAMERA_RESULT_PATH");
                // The media type reported by the camera; it is stored as -1 if the extra is
                // absent.
                int type = data.getIntExtra("CAMERA_RESULT_TYPE", -1);
                pm_res res = new pm_res();
                // The parent id is taken from mPmChild, which a load must have found.
                res.setMain_id(mPmChild.getMain_id());
                // child_id comes from the argument id, while main_id comes from the loaded child
                // row.
                res.setChild_id(mChildId);
                res.setLevel(1);
                res.setPath(path);
                res.setType(type);
                res.setTime(System.currentTimeMillis());
                res.setCreate_time(System.currentTimeMillis());
                // The new row is not added to the list here; the reload in onResume shows it.
                mResDao.insert(res);
            }
        } else if (requestCode == 1002) {
            if (resultCode == PmCameraViewActivity.RESULT_CAPTURED && mPmChild != null) {
                String path = data.getStringExtra("CAMERA_RESULT_PATH");
                int type = data.getIntExtra("CAMERA_RESULT_TYPE", -1);
                pm_res res = new pm_res();
                res.setMain_id(mPmChild.getMain_id());
                res.setChild_id(mChildId);
                res.setLevel(2);
                res.setPath(path);
                res.setType(type);
                res.setTime(System.currentTimeMillis());
                res.setCreate_time(System.currentTimeMillis());
                mResDao.insert(res);
            }
        } else if (requestCode == 1003) {
            if (resultCode == PmCameraViewActivity.RESULT_CAPTURED && mPmChild != null) {
                String path = data.getStringExtra("CAMERA_RESULT_PATH");
                int type = data.getIntExtra("CAMERA_RESULT_TYPE", -1);
                pm_res res = new pm_res();
                res.setMain_id(mPmChild.getMain_id());
                res.setChild_id(mChildId);
                res.setLevel(3);
                res.setPath(path);
                res.setType(type);
                res.setTime(System.currentTimeMillis());
                res.setCreate_time(System.currentTimeMillis());
                mResDao.insert(res);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_coll_1:
                Intent intent_l1 = new Intent(mContext, PmCameraViewActivity.class);

                // The level is not put into the intent; it is carried only by the request code
                // that comes back in onActivityResult.
                startActivityForResult(intent_l1, 1001);

                break;
            case R.id.btn_coll_2:
                Intent intent_l2 = new Intent(mContext, PmCameraViewActivity.class);

                startActivityForResult(intent_l2, 1002);
                break;
            case R.id.btn_coll_3:
                Intent intent_l3 = new Intent(mContext, PmCameraViewActivity.class);

                startActivityForResult(intent_l3, 1003);
                break;
            case R.id.iv_standard:
                // Plays the child's identification media by passing a one-element list of Video
                // entries, serialised as JSON, to the player screen. A sub-item that was not found
                // has nothing to play.
                if (mPmChild == null) {
                    break;
                }
                ArrayList<String> resultList = new ArrayList<>();
                Video video = new Video();
                video.setId(mPmChild.getId());
                video.setPath(mPmChild.getPath());
                resultList.add(JSON.toJSONString(video));
                VideoPlayActivity.startActivity(mContext, VideoPlayActivity.VIDEO, 0, resultList);
                break;
            default:
                break;
        }
    }

    /**
     * Carries everything one load produced from the background thread to onPostExecute. The parent
     * may be null, and each level list holds whatever the query returned for that level.
     */
    public class ChildDetailResult {
        /**
         * Parent project; null when no undeleted parent matches the child's main_id.
         */
        private pm_main mPmMain;
        private pm_child mPmChild;
        /**
         * Resources of levels 1, 2 and 3, each ordered newest first by Time.
         */
        private List<pm_res> level_1;
        private List<pm_res> level_2;
        private List<pm_res> level_3;

        public pm_main getPmMain() {
            return mPmMain;
        }

        public void setPmMain(pm_main pmMain) {
            mPmMain = pmMain;
        }

        public pm_child getPmChild() {
            return mPmChild;
        }

        public void setPmChild(pm_child pmChild) {
            mPmChild = pmChild;
        }

        public List<pm_res> getLevel_1() {
            return level_1;
        }

        public void setLevel_1(List<pm_res> level_1) {
            this.level_1 = level_1;
        }

        public List<pm_res> getLevel_2() {
            return level_2;
        }

        public void setLevel_2(List<pm_res> level_2) {
            this.level_2 = level_2;
        }

        public List<pm_res> getLevel_3() {
            return level_3;
        }

        public void setLevel_3(List<pm_res> level_3) {
            this.level_3 = level_3;
        }
    }
}
