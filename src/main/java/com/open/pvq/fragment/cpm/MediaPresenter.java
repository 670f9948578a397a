/*
 * Connects the media list view to MediaModel. getMediaList shows the loading state, then passes
 * the model's list to getMediaListSuccess, or null on fail. The view therefore gets a single
 * method for both outcomes.
 */
package com.open.pvq.fragment.cpm;

import com.android.base_lib.BasePresenter;
import com.open.pvq.beans.MediaData;
import com.open.pvq.listener.IResponse;

import java.util.List;

public class MediaPresenter extends BasePresenter<MediaContract.Model, MediaContract.View> implements MediaContract.Presenter {

    @Override
    protected MediaContract.Model createModule() {
        return new MediaModel();
    }

    @Override
    public void getMediaList() {
        getView().showLoading();
        getModule().getMediaList(new IResponse<List<MediaData>>(getView(), new IResponse.PSuccess<List<MediaData>>() {
            @Override
            public void success(List<MediaData> res) {
                getView().getMediaListSuccess(res);
            }

            @Override
            public void fail() {
                getView().getMediaListSuccess(null);
            }
        }));
    }

    /**
     * Does nothing, so no data is loaded until the view calls getMediaList.
     */
    @Override
    public void start() {

    }
}
