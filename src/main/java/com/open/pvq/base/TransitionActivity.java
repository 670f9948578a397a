/*
 * Base screen that maps BaseActivity's hooks to four abstract methods that subclasses fill in,
 * fades in on creation and on finish, and makes the status bar transparent. Network calls go
 * through sendRequest, which can show the content loading view and always returns to the content
 * view when a callback fires. Success goes to requestSuccess; errors and other results show a
 * toast and then reach onSuperError or onSuperOther, empty hooks that subclasses may override. The
 * static sIsLockAct flag is shared by all instances and cleared by whichever one resumes.
 */
package com.open.pvq.base;

import android.content.Context;
import android.os.Bundle;

import com.android.base_lib.BaseActivity;
import com.android.base_lib.utils.StatusUtils;
import com.android.base_lib.utils.ToastUtils;
import com.net.util.lib.BaseRequest;
import com.net.util.lib.BaseResponse;
import com.net.util.lib.Callback;
import com.net.util.lib.NetUtil;
import com.open.pvq.R;

/**
 * 各种状态的切换.
 *
 */
public abstract class TransitionActivity extends BaseActivity {
    /**
     * 子类界面初始化入口.
     */
    public abstract void initViews();

    /**
     * 界面初始化业务逻辑处理.
     */
    public abstract void doAnyThings();

    /**
     * 请求成功的回调.
     */
    protected abstract <T extends BaseResponse> void requestSuccess(T response);

    /**
     * 初始化系统按钮文本.
     */
    protected abstract void initSystemText();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fade pair for entering this screen; finish applies the same pair so closing looks the
        // same.
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
        //设置状态栏透明
        StatusUtils.initBase(this);
        StatusUtils.transparentStatusBar(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Placed after super.finish so this fade replaces the default closing transition.
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any screen of this type that resumes resets the shared flag to false.
        if (sIsLockAct) {
            sIsLockAct = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void initParams(Bundle params) {

    }

    @Override
    public void initView() {
        // initViews runs first, so initSystemText can work on views it created.
        initViews();
        initSystemText();
    }

    @Override
    public void setListener() {

    }

    @Override
    public void doBusiness(Context mContext) {
        doAnyThings();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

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
        // Wrapped in runOnUiThread so toast can be called from any thread, such as the network
        // callbacks below.
        runOnUiThread(() -> ToastUtils.show(msg));
    }
    //******************* 网络请求 ****************************************//

    public <T extends BaseResponse> void sendRequest(BaseRequest req, Class<T> clazz) {
        // Two-argument form shows the loading view by default.
        sendRequest(req, clazz, true);
    }

    public <T extends BaseResponse> void sendRequest(BaseRequest req, Class<T> clazz, boolean showLoading) {
        if (showLoading) {
            showLoading();
        }
        // Every callback dismisses loading first, so showContentView also runs when showLoading
        // was false.
        NetUtil.sendRequest(req, clazz, new Callback<T>() {

            @Override
            public void onSuccess(BaseRequest req, T result) {
                dismissLoading();
                requestSuccess(result);
            }

            @Override
            public void OnError(BaseRequest req, Exception e) {
                dismissLoading();
                toast(e.getMessage());
                // Subclass hook runs after the toast, so it cannot suppress it.
                onSuperError(req, e);
            }

            @Override
            public void onOther(BaseRequest req, T response) {
                dismissLoading();
                toast(response.message);
                onSuperOther(req, response);
            }
        });


    }

    public void onSuperError(BaseRequest req, Exception e) {

    }

    public <T extends BaseResponse> void onSuperOther(BaseRequest req, T response) {

    }

    /**
     * Static, so one value is shared by every screen of this type and any onResume resets it.
     */
    public static boolean sIsLockAct = false;
}
