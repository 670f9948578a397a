/*
 * Bridges the recycle view and RecycleModel: each request shows loading, then hands the model an
 * IResponse wrapping the view and a PSuccess whose branches forward the outcome.
 */
package com.open.pvq.fragment.cpm;

import com.android.base_lib.BasePresenter;
import com.open.pvq.beans.DirInfo;
import com.open.pvq.db.table.Video;
import com.open.pvq.listener.IResponse;

import java.util.List;

public class RecyclePresenter extends BasePresenter<RecycleContract.Model, RecycleContract.View> implements RecycleContract.Presenter {


    @Override
    protected RecycleContract.Model createModule() {
        return new RecycleModel();
    }

    @Override
    public void getDirInfo() {
        getView().showLoading();
        getModule().getDirInfo(new IResponse<>(getView(), new IResponse.PSuccess<List<DirInfo>>() {
            @Override
            public void success(List<DirInfo> res) {
                getView().getDirInfoSuccess(res);
            }
            @Override
            public void fail() {
                // Failure is passed on as a null list, so the view's getDirInfoSuccess must handle
                // null.
                getView().getDirInfoSuccess(null);
            }
        }));
    }

    @Override
    public void deleteAll(List<Video> videoList) {
        getView().showLoading();
        // The raw PSuccess receives the Boolean result as Object; the value is ignored and only
        // the deleteAllSuccess notice is sent.
        getModule().deleteAll(videoList, new IResponse<>(getView(), new IResponse.PSuccess() {
            @Override
            public void success(Object res) {
                getView().deleteAllSuccess();
            }
            @Override
            public void fail() {

            }
        }));
    }

    @Override
    public void start() {

    }
}
