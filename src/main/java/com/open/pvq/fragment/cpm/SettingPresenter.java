/*
 * Connects the settings view to SettingModel: each request hands the model an IResponse around the
 * view and a PSuccess that forwards the result. Because results arrive asynchronously, each branch
 * first checks that the view still exists.
 */
package com.open.pvq.fragment.cpm;

import com.android.base_lib.BasePresenter;
import com.open.pvq.listener.IResponse;

import java.io.File;

public class SettingPresenter extends BasePresenter<SettingContract.Model, SettingContract.View> implements SettingContract.Presenter {

    @Override
    protected SettingContract.Model createModule() {
        return new SettingModel();
    }

    @Override
    public void getCacheSize() {
        getView().dismissLoading();
        getModule().getCacheSize(new IResponse<>(getView(), new IResponse.PSuccess<String>() {
            @Override
            public void success(String res) {
                if(getView()!=null){
                    getView().getCacheSizeSuccess(res);
                }
            }

            @Override
            public void fail() {
            }
        }));
    }

    @Override
    public void clearAppData() {
        getView().showLoading();
        getModule().clearAppData(new IResponse<>(getView(), new IResponse.PSuccess<String>() {
            @Override
            public void success(String res) {
                if(getView()!=null){
                    getView().clearAppDataSuccess(res);
                }
            }
            @Override
            public void fail() {
                if(getView()!=null){
                    // If fail is reached, the view is told the remaining size is 0.0M;
                    // SettingModel.clearAppData itself reports errors as success with 0M.
                    getView().clearAppDataSuccess("0.0M");
                }
            }
        }));
    }

    @Override
    public void composeShareImage(String userName) {
        getView().showLoading();
        getModule().composeShareImage(userName, new IResponse<>(getView(), new IResponse.PSuccess<File>() {
            @Override
            public void success(File res) {
                if(getView()!=null){
                    getView().composeShareImageSuccess(res);
                }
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
