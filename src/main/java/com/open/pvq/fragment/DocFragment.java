/*
 * Shows the saved documents that are not flagged deleted, newest first, in a swipeable list. The
 * user can open, delete or share each one. Every onResume runs loadData, which queries the
 * database on a background thread. That task deletes rows whose text is empty from both the list
 * and the table, then hands the rest to the adapter on the main thread and shows or hides the
 * empty view. onStop cancels a load still running, tapping a row opens DocDetailActivity with the
 * row as JSON, and the swipe menu's item position decides between delete and share.
 */
package com.open.pvq.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.android.base_lib.BaseFragment;
import com.android.base_lib.BasePresenter;
import com.android.base_lib.utils.ShareUtils;
import com.android.base_lib.utils.ToastUtils;
import com.open.pvq.R;
import com.open.pvq.act.DocDetailActivity;
import com.open.pvq.db.help.DatabaseManager;
import com.open.pvq.db.table.DocBean;
import com.open.pvq.db.table.DocBeanDao;
import com.open.pvq.fragment.adapter.DocAdapter;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.widget.DefaultItemDecoration;

import java.util.List;

/**
 * 历史记录
 */
public class DocFragment extends BaseFragment<BasePresenter> {

    private int size = 18;

    /**
     * Bundle keys under which newInstance stores its two string arguments and onCreate reads them
     * back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private DocAdapter mAdapter;
    private AsyncTask mAsyncTask;
    private View mEmptyView;

    public DocFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment DocFragment.
     */
    public static DocFragment newInstance(String param1, String param2) {
        // Arguments travel through setArguments rather than constructor parameters, so the system
        // can restore them when it recreates the fragment with the empty constructor.
        DocFragment fragment = new DocFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was built with the empty constructor instead of
        // newInstance; both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // mAsyncTask is null until the first onResume. Cancelling means the task's onPostExecute
        // never runs for that load, and the next onResume starts a fresh one.
        if (mAsyncTask != null) {
            mAsyncTask.cancel(true);
        }
    }

    /**
     * Opens the detail screen for the tapped row; position indexes the adapter's current data, so
     * it must match the list last passed to refreshData.
     */
    private OnItemClickListener mItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) { // 任何一个Item被点击了。
            // 找到当前的Item数据。
            DocBean data = mAdapter.getItem(position);
            Intent intent = new Intent(mContext, DocDetailActivity.class);
            Bundle bundle = new Bundle();
            // Open type 1 and the whole DocBean are passed as extras, the bean crossing as JSON
            // text built by fastjson.
            bundle.putInt("KEY_OPEN_TYPE", 1);
            bundle.putString("KEY_OBJECT", JSON.toJSONString(data));
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    @Override
    protected void initViews() {

        // Kept in a field because onPostExecute shows or hides it after each load.
        mEmptyView = findViewById(R.id.empty_view_tab);
        SwipeRecyclerView swipeRecyclerView = findViewById(R.id.recyclerView);

        swipeRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));// 布局管理器。
        // The divider color is transparent, so rows are separated by space with no visible line.
        swipeRecyclerView.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(getContext(), R.color.transparent), 0, -14));// 分割线。
        swipeRecyclerView.setOnItemClickListener(mItemClickListener);// 单击。

        // The creator builds the swipe menu for each row and the listener handles taps on its
        // items; both are fields defined further down.
        swipeRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        swipeRecyclerView.setOnItemMenuClickListener(mItemMenuClickListener);

        // mAdapter is assigned here; both click listeners and onPostExecute read it.
        swipeRecyclerView.setAdapter(mAdapter = new DocAdapter(mContext));// 设置适配器。
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_doc;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made while away, such as in
        // DocDetailActivity, and restarts any load that onStop cancelled.
        loadData();
    }

    private void loadData(){

        // Each call replaces mAsyncTask, so onStop only cancels the most recent load.
        mAsyncTask = new AsyncTask<Void, Void, List<DocBean>>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoading();
            }

            @Override
            protected List<DocBean> doInBackground(Void... params) {

                // Keeps only rows whose Del column equals 0 and sorts by Time descending, so the
                // newest document is at index 0.
                DocBeanDao docBeanDao = DatabaseManager.getInstance().getDocBeanDao();
                List<DocBean> docBeanList = docBeanDao.queryBuilder().where(DocBeanDao.Properties.Del.eq(0)).orderDesc(DocBeanDao.Properties.Time).list();

                // 删除垃圾数据。
                if (docBeanList != null && docBeanList.size() > 0){
                    // remove(i) shifts later elements left by one, so i-- makes the next pass
                    // check the element that moved into slot i. For texts ["a", "", "", "b"]: i=1
                    // removes the first blank, i drops back to 1, and the second blank, now at
                    // index 1, is removed too, leaving ["a", "b"].
                    for (int i = 0; i < docBeanList.size(); i++){
                        if(TextUtils.isEmpty(docBeanList.get(i).getTxt())){
                            // The removed bean is also deleted from the table, so blank rows are
                            // purged for good rather than just hidden from this list.
                            docBeanDao.delete(docBeanList.remove(i));
                            i--;
                        }
                    }
                }

                return docBeanList;
            }

            @Override
            protected void onPostExecute(List<DocBean> docBeanList) {
                super.onPostExecute(docBeanList);
                dismissLoading();
                if (docBeanList != null && docBeanList.size() > 0) {// 此时说明有数据哦。
                    mEmptyView.setVisibility(View.GONE);
                } else {// 此时说明没有数据。
                    mEmptyView.setVisibility(View.VISIBLE);
                }
                // The adapter is refreshed in both branches, so an empty result also replaces rows
                // left over from an earlier load.
                mAdapter.refreshData(docBeanList);
            }
        };
        // THREAD_POOL_EXECUTOR lets this load run alongside other AsyncTasks instead of queuing
        // behind them on the default serial executor.
        mAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});

    }

    /**
     * Loading is shown by swapping the fragment's content for BaseFragment's loading view;
     * dismissLoading swaps the content back.
     */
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

    // 创建菜单：
    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {

            // Each item is 100dp wide, read in pixels for the current density. Height -1 is the
            // value of MATCH_PARENT, so the item spans the row height.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_100);
                // 添加右侧的，如果不添加，则右侧不会出现菜单。
                {
                    // The order of addMenuItem fixes the item positions: delete is 0 and share is
                    // 1, which the menu click listener switches on.
                    SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                            .setBackground(R.drawable.selector_red)
                            .setTextColor(Color.WHITE)
                            .setText("删除")
                            .setTextSize(26)
                            .setWidth(width)
                            .setHeight(-1);
                    swipeRightMenu.addMenuItem(deleteItem); // 添加菜单到右侧。
                    SwipeMenuItem shareItem = new SwipeMenuItem(getContext())
                            .setBackground(R.drawable.selector_green)
                            .setTextColor(Color.WHITE)
                            .setTextSize(26)
                            .setText("分享")
                            .setWidth(width)
                            .setHeight(-1);
                    swipeRightMenu.addMenuItem(shareItem); // 添加菜单到右侧。
                }
        }
    };

    // 菜单点击：
    OnItemMenuClickListener mItemMenuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int position) {
            // The menu is closed first, so the row slides back whichever item was tapped.
            menuBridge.closeMenu();

            // 右侧还是左侧菜单：
            int direction = menuBridge.getDirection();
            // 菜单在Item中的Position：
            int menuPosition = menuBridge.getPosition();

            // Only right-side items are handled, since onCreateMenu adds nothing to the left menu.
            if (direction == SwipeRecyclerView.RIGHT_DIRECTION){
                // position is the row's adapter position; menuPosition picks the item inside that
                // row's menu.
                switch (menuPosition){
                    case 0:{
                        mAdapter.deleteItem(position);
                    }break;
                    case 1:{
                        DocBean docBean = mAdapter.getItem(position);
                        // Sharing is skipped when the adapter returns no bean for the position;
                        // otherwise the document's text is shared.
                        if(docBean != null){
                            String txt = docBean.getTxt();
                            ShareUtils.share(mContext, txt);
                        }
                    }break;
                }
            }

        }
    };

}
