/*
 * Base fragment that wraps the subclass layout in a shared root with a loading/error placeholder,
 * keeps that root across view recreation unless needReLoadUseRootView returns false, and defers
 * data loading. onCreateView builds or reuses mRootView; onViewCreated finds the placeholder,
 * creates and attaches the presenter, calls initViews, then posts initData 100 ms later on
 * mHandler. Visibility hints are routed to onVisible or onInvisible, and onDestroy cancels the
 * pending initData and detaches the presenter.
 */
package com.android.base_lib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.base_lib.interfaces.IBaseView;
import com.android.base_lib.utils.HttpUtils;
import com.android.base_lib.views.DataChangeView;

public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements IBaseView {
    protected final String TAG = this.getClass().getSimpleName();
    protected Context mContext;
    protected P mPresenter;
    /**
     * A no-argument Handler binds to the Looper of the thread that creates the fragment, so
     * initData runs on that thread.
     */
    protected Handler mHandler = new Handler();
    private View mRootView;//用于重新加载时缓存最顶层布局
    private View mChildView;//用于重新加载时缓存fragment布局
    private DataChangeView mLoadingView;

    private Runnable mInitDataRunnable;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new root is built the first time, or every time when caching is turned off; otherwise
        // the same root view is returned.
        if (!needReLoadUseRootView() || mRootView == null) {
            // 最外一层的布局
            mRootView = inflater.inflate(R.layout.lib_fragment_base, null);
            // 子类的布局
            mChildView = inflater.inflate(getLayoutID(), null, false);
            if (mChildView != null) {
                // 加载布局
                FrameLayout container_views = mRootView.findViewById(R.id.content_view);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                container_views.addView(mChildView, layoutParams);
            }
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        HttpUtils.handlerWifiProxy();
        // getView already returns the root here, because onViewCreated runs after onCreateView has
        // returned it.
        mLoadingView = findViewById(R.id.base_loading_fragment_view);
        mLoadingView.setOnRefreshListener(new DataChangeView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                BaseFragment.this.onRefresh();
            }
        });
        initPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        initViews();
        // Cancels a still-pending initData from an earlier view creation, so quick recreation
        // loads data only once.
        if (mInitDataRunnable != null) {
            mHandler.removeCallbacks(mInitDataRunnable);
        }
        mInitDataRunnable = new Runnable() {
            @Override
            public void run() {
                initData();
            }
        };
        //延迟初始化数据
        mHandler.postDelayed(mInitDataRunnable, 100);
    }

    protected <T extends View> T findViewById(int id) {
        return getView(id);
    }

    protected <T extends View> T getView(int id) {
        // Returns null before onCreateView or after the view is destroyed, instead of throwing.
        if (getView() == null) {
            return null;
        }
        return getView().findViewById(id);
    }

    /**
     * 是否需要重新加载时使用缓存的mRootView
     *
     * @return
     */
    protected boolean needReLoadUseRootView() {
        // Defaults to reusing the cached root; return false to inflate a new root on each
        // onCreateView.
        return true;
    }

    /**
     * 页面可视
     */
    protected void onVisible() {

    }

    /**
     * 可见状态变化时通知，Tab切换等
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on every hint change, including repeated calls with the same value, so onVisible
        // and onInvisible may fire more than once in a row.
        if (this.getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    /**
     * 用于不可见时候的通知,比如开启轮询等等
     */
    protected void onInvisible() {

    }

    protected abstract void initData();

    protected abstract void initViews();//初始化视图

    protected abstract int getLayoutID();//获取布局ID

    protected abstract void initPresenter();

    protected void onRefresh() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops initData from running after the fragment is destroyed if the 100 ms delay has not
        // yet passed.
        mHandler.removeCallbacks(mInitDataRunnable);
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
        if (mLoadingView != null) {
            mLoadingView.reset();
            mLoadingView = null;
        }
    }

    /**
     * 显示内容布局
     */
    protected void showContentView() {
        if (mLoadingView != null) {
            mLoadingView.reset();
            mLoadingView.setVisibility(View.GONE);
        }
        if (mChildView != null) {
            mChildView.setVisibility(View.VISIBLE);
        }
    }

    protected void showLoadingContentView() {
        showLoadingContentView(false);
    }

    /**
     * 显示加载中占位布局
     *
     * @param content
     */
    protected void showLoadingContentView(String content) {
        // Unlike the boolean overloads, this one keeps the content visible beneath the loading
        // placeholder and shows the given text.
        if (mChildView != null) {
            mChildView.setVisibility(View.VISIBLE);
        }
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.showLoadingView(content);
        }
    }

    /**
     * 显示加载中占位布局
     *
     * @param isGoneContentView :显示加载中布局时,是否需要后面的contentView不展示
     */
    protected void showLoadingContentView(boolean isGoneContentView) {
        if (isGoneContentView) {
            if (mChildView != null) {
                mChildView.setVisibility(View.INVISIBLE);
            }
        }
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.showLoadingView();
        }
    }

    /**
     * 显示错误占位布局,默认错误提示
     */
    protected void showErrorContentView() {
        showErrorContentView(R.drawable.lib_ic_net_error, getString(R.string.lib_text_net_error));
    }

    /**
     * 显示错误占位布局
     *
     * @param error
     */
    protected void showErrorContentView(String error) {
        showErrorContentView(R.drawable.lib_ic_net_error, error);
    }

    /**
     * 显示错误占位布局
     *
     * @param ic_Id
     * @param error
     */
    protected void showErrorContentView(int ic_Id, String error) {
        // The content is always hidden behind the error placeholder, while its layout space is
        // kept.
        if (mChildView != null) {
            mChildView.setVisibility(View.INVISIBLE);
        }
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.showErrorView(error, ic_Id);
        }
    }

    /**
     * 默认无参跳转页面
     */
    public void startActivity(Class<?> clz) {
        // Uses the context stored in onAttach, so the fragment must be attached; the empty Bundle
        // gives the target non-null extras.
        Intent intent = new Intent(mContext, clz);
        intent.putExtras(new Bundle());
        mContext.startActivity(intent);
    }

    /**
     * 默认携带参数参数
     */
    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(mContext, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        mContext.startActivity(intent);
    }
}
