package com.android.base_lib;

import com.android.base_lib.interfaces.IBaseModel;
import com.android.base_lib.interfaces.IBaseView;

import java.lang.ref.WeakReference;

/**
 * Presenter base. The view is held weakly and is null after detachView, so replies that arrive
 * asynchronously must check getView(); the model is created on first use.
 */
public abstract class BasePresenter<M extends IBaseModel, V extends IBaseView> {
    private WeakReference<V> mView;
    private M mModule;

    public void attachView(V view) {
        // Held weakly, so a presenter that outlives its screen does not keep the view alive.
        mView = new WeakReference<>(view);
    }

    public void detachView() {
        if (mView != null) {
            mView.clear();
            mView = null;
        }
    }

    protected V getView() {
        return mView == null ? null : mView.get();
    }

    /**
     * Created on the first call, then reused for the rest of the presenter's life.
     */
    protected M getModule() {
        if (mModule == null) {
            mModule = createModule();
        }
        return mModule;
    }

    protected abstract M createModule();

    public abstract void start();
}
