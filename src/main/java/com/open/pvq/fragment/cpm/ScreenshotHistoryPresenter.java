/*
 * Requests screenshot history from ScreenshotHistoryModel with a loading indicator, and forwards
 * the list on success, or null on fail, to the view.
 */
package com.open.pvq.fragment.cpm;

import com.android.base_lib.BasePresenter;
import com.open.pvq.db.table.Screenshot;
import com.open.pvq.listener.IResponse;

import java.util.HashMap;
import java.util.List;

public class ScreenshotHistoryPresenter extends BasePresenter<ScreenshotHistoryContract.Model, ScreenshotHistoryContract.View> implements ScreenshotHistoryContract.Presenter {


    @Override
    protected ScreenshotHistoryContract.Model createModule() {
        return new ScreenshotHistoryModel();
    }

    @Override
    public void getScreenshotHistory(HashMap<String, Object> map) {
        getView().showLoading();
        getModule().getScreenshotHistory(map,new IResponse<>(getView(), new IResponse.PSuccess<List<Screenshot>>() {
            @Override
            public void success(List<Screenshot> res) {
                // The model answers asynchronously on the main thread, so the view may already be
                // gone; both branches check for null before calling it.
                if(getView()!=null){
                    getView().getScreenshotHistorySuccess(res);
                }
            }
            @Override
            public void fail() {
                if(getView()!=null){
                    // Null signals no history, matching the model's fail for empty or failed
                    // queries.
                    getView().getScreenshotHistorySuccess(null);
                }
            }
        }));
    }

    @Override
    public void start() {

    }
}
