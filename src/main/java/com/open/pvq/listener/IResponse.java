/*
 * Adapts a ResponseCallback to a view and an optional PSuccess. Each outcome first dismisses the
 * view's loading state. fail and error then toast any non-empty message, and success and fail
 * forward to PSuccess. Nothing happens when mView is null, and any exception thrown by the view or
 * the callback is swallowed.
 */
package com.open.pvq.listener;

import android.text.TextUtils;

import com.android.base_lib.interfaces.IBaseView;
import com.android.base_lib.interfaces.ResponseCallback;

public class IResponse<T> implements ResponseCallback<T> {
    private final IBaseView mView;
    private final PSuccess<T> mCallBack;

    public IResponse(IBaseView mView, PSuccess<T> callBack) {
        this.mView = mView;
        this.mCallBack = callBack;
    }

    @Override
    public void success(T t) {
        try {
            // Both the view and the callback must be present, otherwise loading is not even
            // dismissed.
            if (mCallBack != null && mView != null) {
                mView.dismissLoading();
                mCallBack.success(t);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void fail(String msg) {
        try {
            if (mView != null) {
                mView.dismissLoading();
                if(!TextUtils.isEmpty(msg)){
                    mView.toast(msg);
                }
                if (mCallBack != null) {
                    mCallBack.fail();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Unlike fail, error never reaches PSuccess, so the caller's fail() is not run for exceptions.
     */
    @Override
    public void error(String msg) {
        try {
            if (mView != null) {
                mView.dismissLoading();
                if(!TextUtils.isEmpty(msg)){
                    mView.toast(msg);
                }
            }
        } catch (Exception e) {
        }
    }
    public interface PSuccess<T>{
        void success(T data);
        void fail();
    }

}
