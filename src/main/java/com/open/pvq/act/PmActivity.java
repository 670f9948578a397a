/*
 * Picks and shows one project screen from the launching intent. initParams reads the screen type,
 * object id and level from the extras. initView then titles the top bar for that type, and
 * doBusiness puts the matching fragment into the container. Both methods branch on the same type
 * field, so initParams must run before either of them. The loading hooks switch the base view
 * between its loading and content states.
 */
package com.open.pvq.act;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.android.base_lib.BaseActivity;
import com.android.base_lib.utils.StatusUtils;
import com.android.base_lib.utils.ToastUtils;
import com.open.pvq.R;
import com.open.pvq.fragment.PmChildFragment;
import com.open.pvq.fragment.PmCreateChildFragment;
import com.open.pvq.fragment.PmCreateFragment;
import com.open.pvq.fragment.PmDetailFragment;
import com.open.pvq.fragment.PmHomeFragment;
import com.open.pvq.fragment.PmResPreviewFragment;
import com.open.pvq.fragment.PmSearchFragment;

/**
 * Hosts one project screen picked by the integer "KEY_OPEN_TYPE" extra; "KEY_OBJECT" carries the
 * project or sub-item id and "LEVEL" the capture level. An unknown value shows no fragment.
 */
public class PmActivity extends BaseActivity {
    /**
     * The values of the KEY_OPEN_TYPE extra. Each one picks one title in initView and one fragment
     * in doBusiness, so a new screen needs a branch in both methods.
     */
    public static final int HOME = 0;
    public static final int CHILD = 1;
    public static final int DETAIL = 2;
    public static final int CREATE = 3;
    public static final int SEARCH = 4;
    public static final int CREATE_CHILD = 5;
    public static final int RES_PREVIEW = 6;

    private int mType;
    private long mObjectId;
    private int mLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusUtils.getInstance().setStatusTextColor1(true, this);
        setContentView(R.layout.activity_pm);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public void initParams(Bundle params) {
        // A missing type falls back to HOME.
        mType = getIntent().getIntExtra("KEY_OPEN_TYPE", HOME);
        // Zero when absent. CHILD, DETAIL, CREATE_CHILD and RES_PREVIEW pass it to their fragment;
        // the other types ignore it.
        mObjectId = getIntent().getLongExtra("KEY_OBJECT", 0);
        // Defaults to 1 and only matters for RES_PREVIEW. For example, level 3 gives the title
        // 采集等级3 and is passed on to PmResPreviewFragment.
        mLevel = getIntent().getIntExtra("LEVEL", 1);
    }

    @Override
    public void initView() {
        // The same if-chain order appears in doBusiness. A type value that matches no branch
        // leaves the title unset.
        if (mType == HOME) {
            setTopBarTitle("工程").setIcBackVisibilityState(View.VISIBLE);
        } else if (mType == CHILD) {
            setTopBarTitle("工程详情").setIcBackVisibilityState(View.VISIBLE);
        } else if (mType == DETAIL) {
            setTopBarTitle("子项详情").setIcBackVisibilityState(View.VISIBLE);
        } else if (mType == CREATE) {
            setTopBarTitle("创建工程").setIcBackVisibilityState(View.VISIBLE);
        } else if (mType == SEARCH) {
            setTopBarTitle("搜索工程").setIcBackVisibilityState(View.VISIBLE);
        } else if (mType == CREATE_CHILD) {
            setTopBarTitle("创建子项").setIcBackVisibilityState(View.VISIBLE);
        } else if (mType == RES_PREVIEW) {
            setTopBarTitle("采集等级" + mLevel).setIcBackVisibilityState(View.VISIBLE);
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public void doBusiness(Context mContext) {
        if (mType == HOME) {
            replaceFragment(R.id.fragment_container, PmHomeFragment.newInstance("", ""));
        } else if (mType == CHILD) {
            replaceFragment(R.id.fragment_container, PmChildFragment.newInstance(mObjectId, ""));
        } else if (mType == DETAIL) {
            replaceFragment(R.id.fragment_container, PmDetailFragment.newInstance(mObjectId, ""));
        } else if (mType == CREATE) {
            replaceFragment(R.id.fragment_container, PmCreateFragment.newInstance("", ""));
        } else if (mType == SEARCH) {
            replaceFragment(R.id.fragment_container, PmSearchFragment.newInstance("", ""));
        } else if (mType == CREATE_CHILD) {
            replaceFragment(R.id.fragment_container, PmCreateChildFragment.newInstance(mObjectId, ""));
        } else if (mType == RES_PREVIEW) {
            // The only fragment that receives the level as well as the id.
            replaceFragment(R.id.fragment_container, PmResPreviewFragment.newInstance(mObjectId, mLevel));
        }
    }

    /**
     * showLoading and dismissLoading map the view contract's loading callbacks onto the base
     * activity's content-loading and content states.
     */
    @Override
    public void showLoading() {
        showContentLoadingView();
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
    public Context getContext() {
        return this;
    }
}
