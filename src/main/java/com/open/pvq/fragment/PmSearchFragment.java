/*
 * Searches projects as the user types and lists the matches (pm_main rows) in a swipeable list.
 * Every non-empty change to the query text asks PmPresenter to search, and searchProjectSuccess
 * toggles the empty view and refills the adapter. Rows open PmActivity in CHILD mode when tapped.
 * Swiping a row reveals a delete button that goes through two confirmation dialogs before the
 * presenter deletes the project. The search field's magnifier icon is replaced with a home icon
 * that navigates back, and the rl_refresh view opens PmActivity in CREATE mode.
 */
package com.open.pvq.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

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
 * Use the {@link PmSearchFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PmSearchFragment extends BaseFragment<PmPresenter> implements PmContract.View, View.OnClickListener {
    /**
     * The argument keys mirror PmHomeFragment; onCreate copies any values into mParam1 and
     * mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private PmHomeAdapter mPmHomeAdapter;
    private View mEmptyView;

    private String[] mStrings = new String[0];

    public PmSearchFragment() {
        // Required empty public constructor
    }

    public static PmSearchFragment newInstance(String param1, String param2) {
        PmSearchFragment fragment = new PmSearchFragment();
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

    /**
     * Works the same as in PmHomeFragment: the tapped row's adapter id is sent as KEY_OBJECT, with
     * KEY_OPEN_TYPE set to CHILD.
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
     * Adds one delete button to the right menu of each row, 100dp wide in pixels and as tall as
     * the row, so that button is always at menu index 0.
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
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };

    // RecyclerView的Item的Menu点击监听。
    OnItemMenuClickListener mItemMenuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int position) {
            // The menu is closed before any dialog is shown.
            menuBridge.closeMenu();

            // 左侧还是右侧菜单：
            int direction = menuBridge.getDirection();

            // 菜单在RecyclerView的Item中的Position：
            int menuPosition = menuBridge.getPosition();


            // 如果是删除：
            if (direction == SwipeRecyclerView.RIGHT_DIRECTION && menuPosition == 0) {
                // Only the right menu's first item, the delete button added above, starts the
                // delete flow. position is the adapter row.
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
        // The search field is set up before the list, and the list setup stores mEmptyView and
        // mPmHomeAdapter, which searchProjectSuccess uses later.
        initSearchView();
        initRecyclerView();
    }

    private void initRecyclerView() {
        mEmptyView = findViewById(R.id.empty_view_tab);
        TextView view_message = findViewById(R.id.empty_view_message);
        view_message.setText("暂无项目，点此创建");

        SwipeRecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));// 布局管理器
        // 添加分割线。
        recyclerView.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(getContext(), R.color.transparent), 0, -10));
        recyclerView.setOnItemClickListener(mItemClickListener);
        recyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        recyclerView.setOnItemMenuClickListener(mItemMenuClickListener);

        // The same adapter type as the home screen is used, so ids and row layouts match the
        // project list.
        recyclerView.setAdapter(mPmHomeAdapter = new PmHomeAdapter(mContext));

        // Only the create action is wired here; onClick checks for this id.
        findViewById(R.id.rl_refresh).setOnClickListener(this);
    }

    private void initSearchView() {
        SearchView searchView = findViewById(R.id.searchView);
        searchView.setQueryHint("检索项目名，子项目名");
        // The platform SearchView's magnifier icon has no public id, so it is looked up by
        // resource name at runtime and then restyled.
        int id = getResources().getIdentifier("android:id/search_mag_icon", null, null);
        ImageView searchImage = searchView.findViewById(id);
        searchImage.setImageResource(R.drawable.ic_home_64);
        searchImage.setPadding(0, 0, 0, 0);
        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The replaced icon acts as a back button, handing control to the activity's back
                // handling.
                getActivity().onBackPressed();
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves the submit key to the SearchView's default handling.
                // Searching already happens on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // An empty query sends no search, so clearing the field leaves the previous
                // results on screen.
                if (!TextUtils.isEmpty(s)) {
                    mPresenter.searchProject(s);
                }
                // Returning true tells the SearchView the text change was handled here.
                return true;
            }
        });
    }

    @Override
    protected void initData() {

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
        return R.layout.fragment_pm_search;
    }

    /**
     * First of two confirmations. Its text asks the user to wait 30 seconds, and its confirm
     * button opens showDeleteDialog. Nothing is deleted at this step.
     */
    private void showDialog(int position) {
        AboutDialog.getInstance(mContext).setTitleText("删除项目")
                .setTitleTextColor(Color.RED)
                .setContentText("此操作不可恢复!")
                .setSubContentText("需冷静30秒后,弹出是否删除功能!")
                .setSubmitTitleText("冷静30秒")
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
     * Second confirmation. Only this dialog's confirm button triggers the presenter's delete.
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
                        // The id is read from the adapter at the time of confirmation, using the
                        // row position captured when the swipe menu was clicked.
                        long itemId = mPmHomeAdapter.getItemId(position);
                        mPresenter.deleteProjectById(itemId);
                    }
                }).show();
    }

    /**
     * This screen never shows the full list; rows come only from search results.
     */
    @Override
    public void getProjectListSuccess(List<pm_main> res) {

    }

    @Override
    public void searchProjectSuccess(List<pm_main> res) {
        // The empty view is hidden only when res has at least one item. A null result or zero
        // matches shows it, and the adapter still receives res.
        if (res != null && res.size() > 0) {
            mEmptyView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
        }
        mPmHomeAdapter.refreshData(res);
    }

    /**
     * The list sent with a delete result is not applied here, so the rows change only when
     * searchProjectSuccess runs.
     */
    @Override
    public void deleteProjectByIdSuccess(List<pm_main> res) {

    }

    @Override
    public void onClick(View view) {
        // Opens PmActivity in CREATE mode through the base class helper; clicks on any other view
        // do nothing.
        if (view.getId() == R.id.rl_refresh) {
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_OPEN_TYPE", PmActivity.CREATE);
            startActivity(PmActivity.class, bundle);
        }
    }
}
