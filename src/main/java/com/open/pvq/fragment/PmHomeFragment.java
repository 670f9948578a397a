/*
 * Lists the saved projects (pm_main rows) in a swipeable list and drives every load and delete
 * through PmPresenter, which reports back through the PmContract.View callbacks. The list is
 * reloaded on each resume and on pull-to-refresh. getProjectListSuccess and
 * deleteProjectByIdSuccess both show or hide the empty view and then pass the received list to the
 * adapter. Tapping a row opens PmActivity in CHILD mode with the row's id. Swiping a row reveals a
 * delete button that leads through two confirmation dialogs before the presenter is asked to
 * delete. The create and search buttons open PmActivity in CREATE or SEARCH mode.
 */
package com.open.pvq.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.base_lib.BaseFragment;
import com.android.base_lib.utils.ToastUtils;
import com.open.pvq.dialog.AboutDialog;
import com.open.pvq.R;
import com.open.pvq.act.PmActivity;
import com.open.pvq.db.table.pm_main;
import com.open.pvq.fragment.adapter.PmHomeAdapter;
import com.open.pvq.fragment.cpm.PmContract;
import com.open.pvq.fragment.cpm.PmPresenter;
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
 * As PmContract.View it receives the presenter's results and loading state, and as a click
 * listener it handles the create and search buttons.
 */
public class PmHomeFragment extends BaseFragment<PmPresenter> implements View.OnClickListener, PmContract.View {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private PmHomeAdapter mPmHomeAdapter;
    private SwipeRefreshLayout mSwipe;
    private View mEmptyView;

    public PmHomeFragment() {
        // Required empty public constructor
    }

    /**
     * The two strings go into the arguments bundle, which the framework keeps when it re-creates
     * the fragment; onCreate reads them back only if arguments were set.
     */
    public static PmHomeFragment newInstance(String param1, String param2) {
        PmHomeFragment fragment = new PmHomeFragment();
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
    public void onStop() {
        super.onStop();
    }

    /**
     * Opens the tapped project: the adapter's id for that row is sent as KEY_OBJECT, with
     * KEY_OPEN_TYPE set to CHILD so PmActivity knows which mode to start in.
     */
    private OnItemClickListener mItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
            Long id = mPmHomeAdapter.getItemId(position);

            Intent intent = new Intent(mContext, PmActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_OPEN_TYPE", PmActivity.CHILD);
            bundle.putLong("KEY_OBJECT", id);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    };

    /**
     * Gives every row the same right-side menu with a single delete button, 100dp wide in pixels
     * and as tall as the row.
     */
    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int position) {
            int width = getResources().getDimensionPixelSize(R.dimen.dp_100);
            // 1. MATCH_PARENT 自适应高度，保持和Item一样高;
            // 2. 指定具体的高，比如80;
            // 3. WRAP_CONTENT，自身高度，不推荐;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                    .setBackground(R.drawable.selector_red)
                    .setTextColor(Color.WHITE)
                    .setText("删除")
                    .setTextSize(26)
                    .setWidth(width)
                    .setHeight(height);
            // This is the only item added to the right menu, so it sits at menu index 0, which is
            // exactly what mItemMenuClickListener checks for.
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };

    // RecyclerView的Item的Menu点击监听。
    OnItemMenuClickListener mItemMenuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int position) {
            // The swipe menu is closed first so the row slides back before any dialog appears.
            menuBridge.closeMenu();

            // 左侧还是右侧菜单：
            int direction = menuBridge.getDirection();

            // 菜单在RecyclerView的Item中的Position：
            int menuPosition = menuBridge.getPosition();


            // 如果是删除：
            if (direction == SwipeRecyclerView.RIGHT_DIRECTION && menuPosition == 0) {
                // position is the row in the adapter, not the menu index. The project id for that
                // row is not read until the second dialog is confirmed.
                showDialog(position);
            }
        }
    };

    @Override
    protected void initPresenter() {
        mPresenter = new PmPresenter();
    }

    @Override
    protected void initViews() {
        mEmptyView = findViewById(R.id.empty_view_tab);
        TextView view_message = findViewById(R.id.empty_view_message);

        view_message.setText("暂无项目，点此创建");

        setSwipe();

        SwipeRecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));// 布局管理器
        // 添加分割线。
        recyclerView.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(getContext(), R.color.transparent), 0, -10));
        recyclerView.setOnItemClickListener(mItemClickListener);
        recyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        recyclerView.setOnItemMenuClickListener(mItemMenuClickListener);

        // The adapter is kept in a field because the click listeners read row ids from it and the
        // presenter callbacks refill it.
        recyclerView.setAdapter(mPmHomeAdapter = new PmHomeAdapter(mContext));

        findViewById(R.id.rl_refresh).setOnClickListener(this);
        findViewById(R.id.btn_open_search).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    private void setSwipe() {
        mSwipe = findViewById(R.id.swipeRefreshLayout);
        mSwipe.setColorSchemeResources(R.color.color_swipe_refresh);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh spinner stops at once instead of waiting for the query. Progress is
                // then shown through showLoading and dismissLoading, whenever the presenter calls
                // them.
                swipeIsFinish();
                loadData();
            }
        });
    }

    public void swipeIsFinish() {
        if (mSwipe.isRefreshing()) {
            mSwipe.setRefreshing(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means that after returning from PmActivity (create, child or
        // search), the list shows any projects added or removed there.
        loadData();
    }

    private void loadData() {
        mPresenter.getProjectList();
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
    protected int getLayoutID() {
        return R.layout.fragment_pm_home;
    }

    @Override
    public void onClick(View v) {
        // Each button opens PmActivity through the base class helper, passing only KEY_OPEN_TYPE;
        // neither case sends a project id.
        switch (v.getId()) {
            case R.id.rl_refresh:
                Bundle bundle = new Bundle();
                bundle.putInt("KEY_OPEN_TYPE", PmActivity.CREATE);
                startActivity(PmActivity.class, bundle);
                break;
            case R.id.btn_open_search:
                Bundle searchBundle = new Bundle();
                searchBundle.putInt("KEY_OPEN_TYPE", PmActivity.SEARCH);
                startActivity(PmActivity.class, searchBundle);
                break;
        }
    }

    /**
     * First of two confirmations. Its confirm button only opens showDeleteDialog, so nothing is
     * deleted yet.
     */
    private void showDialog(int position) {
        AboutDialog.getInstance(mContext).setTitleText("删除项目")
                .setTitleTextColor(Color.RED)
                .setContentText("此操作不可恢复!")
                .setSubmitTitleText("确认删除")
                .setCancelTitleText("取消")
                .setOnAboutDialogConsentListener(new AboutDialog.OnAboutDialogConsentListener() {
                    @Override
                    public void onSure() {
                        super.onSure();
                        showDeleteDialog(position);
                    }
                }).show();
    }

    /**
     * Second confirmation. On confirm, the id at position is read from the adapter at that moment
     * and passed to the presenter; the result comes back through deleteProjectByIdSuccess.
     */
    private void showDeleteDialog(int position) {
        AboutDialog.getInstance(mContext).setTitleText("删除项目")
                .setTitleTextColor(Color.RED)
                .setContentText("是否删除与当前项目相关所有数据!")
                .setSubmitTitleText("确认删除")
                .setCancelTitleText("取消")
                .setOnAboutDialogConsentListener(new AboutDialog.OnAboutDialogConsentListener() {
                    @Override
                    public void onSure() {
                        super.onSure();
                        long itemId = mPmHomeAdapter.getItemId(position);
                        mPresenter.deleteProjectById(itemId);
                    }
                }).show();
    }

    @Override
    public void getProjectListSuccess(List<pm_main> res) {
        // The empty view shows when res is null or has no items. For example, after the last
        // project is loaded away, res.size() is 0, so the view becomes VISIBLE; the adapter is
        // refreshed with res in both cases.
        if (res != null && res.size() > 0) {
            mEmptyView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
        }
        mPmHomeAdapter.refreshData(res);
    }

    /**
     * Search results are not used on this screen, so this callback does nothing here.
     */
    @Override
    public void searchProjectSuccess(List<pm_main> res) {

    }

    @Override
    public void deleteProjectByIdSuccess(List<pm_main> res) {
        // Uses the same rule as a list load. The list delivered with the delete result replaces
        // the adapter's contents, and if it is null or empty the empty view is shown.
        if (res != null && res.size() > 0) {
            mEmptyView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
        }
        mPmHomeAdapter.refreshData(res);
    }
}
