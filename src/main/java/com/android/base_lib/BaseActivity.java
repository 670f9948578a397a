/*
 * Base screen that subclasses extend to get a shared window setup, an optional swipe-to-close
 * gesture, a content frame wrapped with a loading/error placeholder, and runtime permission
 * helpers. onCreate configures the window, registers the activity with ActivityUtils, passes the
 * intent extras to initParams, attaches Slidr according to the two swipe flags, then lets the
 * subclass build mPresenter and attaches it to this view. setContentView then wraps the subclass
 * layout and runs initView, initTopBar, setListener and doBusiness in that order. The show*
 * methods switch between mChildView and mLoadingView, and onDestroy unregisters the activity,
 * detaches the presenter and resets the placeholder.
 */
package com.android.base_lib;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.transition.Fade;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.base_lib.interfaces.IBaseView;
import com.android.base_lib.listener.OnPermissionsCallback;
import com.android.base_lib.utils.ActivityUtils;
import com.android.base_lib.utils.HttpUtils;
import com.android.base_lib.utils.ScreenUtils;
import com.android.base_lib.views.DataChangeView;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrPosition;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements IBaseView, EasyPermissions.PermissionCallbacks {

    /**
     * Simple name of the runtime subclass, so each screen tags its logs with its own class name.
     */
    protected final String TAG = this.getClass().getSimpleName();
    protected P mPresenter;
    private View mChildView = null;
    private DataChangeView mLoadingView;
    /**
     * Read only once, in onCreate right after initParams, so it must be set from initParams or
     * earlier to have any effect.
     */
    private boolean mIsAllowFullSlidr = false;//是否允许侧滑关闭
    private boolean mIsOnlyAllowLeftSlidr = false;//是否只允许从左侧边缘侧滑关闭

    /**
     * Callback from the most recent requestPhonePermission call; each call replaces it, and the
     * three result handlers report to it or show a toast when it is null.
     */
    private OnPermissionsCallback mOnPermissionsCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar colour, system bar background flag and window transitions are only
        // applied on Lollipop and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //设置全屏下的状态栏颜色
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // LAYOUT_FULLSCREEN lets the content draw under the now transparent status bar;
            // initTopBar makes up for this by padding the top bar by the status bar height.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            //设置activity的退出动画
            window.setExitTransition(new Fade());
        }
        // Paired with removeFromStack in onDestroy, so the stack holds each activity between those
        // two calls.
        ActivityUtils.addToStack(this);
        HttpUtils.handlerWifiProxy();
        // Intent.getExtras returns null when the intent carries no extras, so initParams must
        // accept a null Bundle. It runs before the Slidr check and the presenter, so a subclass
        // can set the swipe flags and presenter inputs from the extras.
        initParams(getIntent().getExtras());
        if (mIsAllowFullSlidr) {//如果设置了可以全屏侧滑
            if (mIsOnlyAllowLeftSlidr) {//如果设置当前Activity只允许左侧侧滑关闭，需要设置Slidr.attach为SlidrConfig配置
                // Edge-only left swipe: the gesture must start in the leftmost 18% of the screen,
                // and the scrim fades from 0.2 to 0 alpha as the page is dragged.
                Slidr.attach(this, new SlidrConfig.Builder()
                        .position(SlidrPosition.LEFT)//支持左边侧滑
                        .edge(true)//只允许从边缘划动关闭
                        .edgeSize(0.18f)//滑动区域占屏幕的百分比
                        .scrimStartAlpha(0.2f)//起始滑动透明度
                        .scrimEndAlpha(0.0f)//完全滑动结束透明度
                        .scrimColor(Color.BLACK)//渐变颜色为黑色
                        .sensitivity(0.5f)//侧滑敏感度，根据0-1进行设置
                        .velocityThreshold(2400)//视图滑动速率阈值
                        .distanceThreshold(0.5f)//视图滑动距离的百分比阈值
                        .build());
            } else {
                // Default Slidr configuration, used when full swipe is allowed without the
                // left-edge restriction.
                Slidr.attach(this);
            }
        }
        // The presenter is attached here, so a subclass that calls setContentView after
        // super.onCreate already has it in initView and doBusiness; initPresenter may leave
        // mPresenter null.
        initPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // The wrapper and the child are both inflated without a parent, so the child's XML layout
        // params are dropped and replaced with MATCH_PARENT on the next lines.
        View view = getLayoutInflater().inflate(R.layout.lib_activity_base, null);
        mChildView = View.inflate(this, layoutResID, null);
        mChildView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        FrameLayout frameLayout = view.findViewById(R.id.container);
        frameLayout.addView(mChildView);
        // The whole window content becomes the wrapper, with the subclass layout inside
        // R.id.container alongside the shared loading view.
        getWindow().setContentView(view);
        // Looked up only after the wrapper is set as the window content, since findViewById
        // searches the window's view tree.
        mLoadingView = findViewById(R.id.base_loading_view);
        // A refresh request from the placeholder goes to the onRefresh hook, which does nothing
        // unless a subclass overrides it.
        mLoadingView.setOnRefreshListener(new DataChangeView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                BaseActivity.this.onRefresh();
            }
        });

        // Each setContentView call runs these four hooks again in this fixed order, so listeners
        // are set after views and the top bar exist, and doBusiness runs last.
        initView();
        initTopBar();
        //初始化事件
        setListener();
        doBusiness(this);
    }

    /**
     * 设置是否允许侧滑关闭
     *
     * @param mIsAllowFullSlidr
     */
    public BaseActivity setAllowScreenSlidrActivity(boolean mIsAllowFullSlidr) {
        this.mIsAllowFullSlidr = mIsAllowFullSlidr;
        return this;
    }

    /**
     * 设置是否只允许从左侧边缘侧滑关闭
     *
     * @param mIsOnlyAllowLeftSlidr
     */
    public BaseActivity setOnlyAllowLeftSlidrActivity(boolean mIsOnlyAllowLeftSlidr) {
        this.mIsOnlyAllowLeftSlidr = mIsOnlyAllowLeftSlidr;
        return this;
    }

    /**
     * 设置标题栏的布局
     * 有一些页面可能不需要
     */
    public void initTopBar() {
        // 标题栏
        View top_bar_view = findViewById(R.id.top_bar);
        // 为标题栏留出状态栏高度的顶部间距
        if (top_bar_view != null) {
            // Top padding equal to the status bar height keeps the bar's contents below the status
            // bar that the fullscreen layout draws over.
            top_bar_view.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
            // 设置退出按钮的点击事件，默认退出当前Activity
            View iv_back = findViewById(R.id.iv_back);
            if (iv_back != null) {
                iv_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        }
    }

    public BaseActivity setTopBarBackgroundColor(int topBarColor) {
        // Unlike the other top-bar setters this one has no null check, so the layout must contain
        // R.id.top_bar.
        this.findViewById(R.id.top_bar).setBackgroundColor(topBarColor);
        return this;
    }

    public BaseActivity setTopBarTitle(String title) {
        TextView tv_title = findViewById(R.id.tv_title);
        if (tv_title != null) {
            tv_title.setText(title);
        }
        return this;
    }

    /**
     * 子类获取topbar的ic_back,是否需要显示等
     *
     * @param state
     */
    public BaseActivity setIcBackVisibilityState(int state) {
        View iv_back = findViewById(R.id.iv_back);
        if (iv_back != null) {
            iv_back.setVisibility(state);
        }
        return this;
    }

    public BaseActivity setTopBarTitleTypeface(Typeface mFontTypeFace) {
        TextView tv_title = findViewById(R.id.tv_title);
        if (tv_title != null) {
            tv_title.setTypeface(mFontTypeFace);
        }
        return this;
    }

    public void replaceFragment(int containerViewId, Fragment fragment) {
        // commitAllowingStateLoss lets the replace run even after state has been saved, at the
        // cost of the change possibly being lost if the activity is restored.
        getSupportFragmentManager().beginTransaction().replace(containerViewId, fragment).commitAllowingStateLoss();
    }

    public void setSubContentText(TextView tv_sub_content, String content) {
        if (tv_sub_content == null || content == null) return;
        // An empty string hides the view; any other text is shown and parsed as HTML.
        tv_sub_content.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        tv_sub_content.setText(Html.fromHtml(content));
    }

    /**
     * 显示内容布局
     */
    protected void showContentView() {
        // Hides the placeholder and shows the content again; together with the two show* families
        // below it switches which of the two views the user sees.
        if (mLoadingView != null) {
            mLoadingView.reset();
            mLoadingView.setVisibility(View.GONE);
        }
        if (mChildView != null) {
            mChildView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示加载中占位布局
     */
    protected void showContentLoadingView() {
        showContentLoadingView(false);
    }

    /**
     * 显示加载中占位布局
     *
     * @param isGoneContentView :显示加载中布局时,是否需要后面的contentView不展示
     */
    protected void showContentLoadingView(boolean isGoneContentView) {
        // INVISIBLE hides the content but keeps its layout space, so the page does not reflow when
        // it is shown again.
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
     * 显示加载中占位布局
     *
     * @param bgColor
     */
    protected void showContentLoadingView(@ColorInt int bgColor) {
        if (mLoadingView != null) {
            // -1 is 0xFFFFFFFF, the int of opaque white, so passing Color.WHITE takes this branch
            // and gets the same #FFFFFF. This overload never hides the content view.
            if (bgColor == -1) {
                mLoadingView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else {
                mLoadingView.setBackgroundColor(bgColor);
            }
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.showLoadingView();
        }
    }

    /**
     * 显示错误占位布局默认错误提示
     */
    protected void showContentErrorView() {
        showContentErrorView(R.drawable.lib_ic_net_error, getString(R.string.lib_text_net_error));
    }

    /**
     * 显示错误占位布局
     *
     * @param errorMsg
     */
    protected void showContentErrorView(String errorMsg) {
        showContentErrorView(R.drawable.lib_ic_net_error, errorMsg);
    }

    /**
     * 显示错误占位布局
     *
     * @param ic_Id
     * @param content
     */
    protected void showContentErrorView(int ic_Id, String content) {
        // The content is always hidden behind the error placeholder, unlike the loading variants
        // where hiding is optional.
        if (mChildView != null) {
            mChildView.setVisibility(View.INVISIBLE);
        }
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.showErrorView(content, ic_Id);
        }
    }

    /**
     * A wrong T fails with ClassCastException at the caller, not here.
     */
    protected <T extends View> T $(int id) {
        return super.findViewById(id);
    }

    /**
     * 无参跳转页面
     *
     * @param clz
     */
    public void startActivity(Class<?> clz) {
        Intent intent = new Intent(this, clz);
        // An empty Bundle makes the target's getExtras return a Bundle rather than null.
        intent.putExtras(new Bundle());
        startActivity(intent);
    }

    /**
     * 携带参数
     *
     * @param clz
     * @param bundle
     */
    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, clz);
        // With a null bundle no extras are set, so the target's initParams receives null.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * @param clz
     * @param bundle
     * @param requestCode
     */
    public void startActivityForResult(Class<?> clz, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
    }

    /**
     * Called from onCreate with the intent extras, before Slidr is attached and before
     * initPresenter.
     */
    public abstract void initParams(Bundle params);

    public abstract void initView();

    public abstract void setListener();

    public abstract void doBusiness(Context mContext);

    /**
     * Must assign mPresenter if the screen uses one; onCreate attaches whatever it holds and skips
     * a null.
     */
    protected abstract void initPresenter();


    @Override
    public void finish() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Sets the Fade again at finish time so the exit animation applies even if a subclass
            // changed the exit transition after onCreate.
            getWindow().setExitTransition(new Fade());
        }
        super.finish();
    }

    protected void onRefresh() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this the presenter and loading view are null, so the show* methods that go through
        // mLoadingView do nothing for that view.
        ActivityUtils.removeFromStack(this);
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
        if (mLoadingView != null) {
            mLoadingView.reset();
            mLoadingView = null;
        }
    }

    //检查是否已有权限
    public boolean checkPhonePermission(String[] perms) {
        // True only when every permission in perms is already granted.
        if (EasyPermissions.hasPermissions(this, perms)) {
            return true;
        }
        return false;
    }

    public void requestPhonePermission(String[] perms, OnPermissionsCallback permissionsCallback) {
        // permissionsCallback must not be null, since it is invoked directly when every permission
        // is already held.
        mOnPermissionsCallback = permissionsCallback;
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Have permission, do the thing!
            mOnPermissionsCallback.onHasPermissions(perms);
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "点击确认后，开始重新申请权限!",
                    0, perms);
        }
    }

    //同意授权
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Only request code 0 with at least one granted permission is reported; the list is copied
        // into an array for the callback.
        if (requestCode == 0 && perms.size() > 0) {
            String[] values = perms.toArray(new String[perms.size()]);
            if (mOnPermissionsCallback != null) {
                mOnPermissionsCallback.onHasPermissions(values);
            } else {
                toast("没有设置回调!");
            }
        }
    }

    //拒绝授权
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Any request code reports a denial, with no list passed on.
        if (mOnPermissionsCallback != null) {
            mOnPermissionsCallback.onDeniedPermissions();
        } else {
            toast("没有设置回调!");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // All requested permissions are checked again, so a partial grant counts as denial: asking
        // for camera and audio and granting only camera calls onDeniedPermissions.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            if (mOnPermissionsCallback != null) {
                mOnPermissionsCallback.onHasPermissions(permissions);
            } else {
                toast("没有设置回调!");
            }
        } else {
            if (mOnPermissionsCallback != null) {
                mOnPermissionsCallback.onDeniedPermissions();
            } else {
                toast("没有设置回调!");
            }
        }
    }
}
