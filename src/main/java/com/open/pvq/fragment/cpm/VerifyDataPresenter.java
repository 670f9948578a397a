/*
 * Drives the on-device verify screen: each of the three actions shows loading and hands the
 * request to VerifyDataModel, whose result arrives later on the main thread and is forwarded to
 * the matching view method. Failures are passed to IResponse; the fail hooks here do nothing.
 */
package com.open.pvq.fragment.cpm;

import com.android.base_lib.BasePresenter;
import com.open.pvq.beans.MetaDataBean;
import com.open.pvq.listener.IResponse;

import java.io.File;
import java.util.List;

public class VerifyDataPresenter extends BasePresenter<VerifyDataContract.Model, VerifyDataContract.View>
        implements VerifyDataContract.Presenter {
    @Override
    protected VerifyDataContract.Model createModule() {
        return new VerifyDataModel();
    }

    @Override
    public void start() {

    }

    @Override
    public void searchFile(String fileName) {
        // showLoading runs without a null check, so a view must be attached when any of these
        // methods is called.
        getView().showLoading();
        getModule().searchFile(fileName, new IResponse<>(getView(), new IResponse.PSuccess<List<File>>() {
            @Override
            public void success(List<File> fileList) {
                // getView() is checked again because the model answers later, on the main thread,
                // after showLoading; a null view means the result is dropped.
                if(getView()!=null){
                    getView().searchFileSuccess(fileList);
                }
            }

            @Override
            public void fail() {

            }
        }));
    }

    @Override
    public void unZipFile(File file) {
        getView().showLoading();
        getModule().unZipFile(file, new IResponse<>(getView(), new IResponse.PSuccess<List<File>>() {
            @Override
            public void success(List<File> fileList) {
                if(getView()!=null){
                    getView().unZipFileSuccess(fileList);
                }
            }

            @Override
            public void fail() {

            }
        }));
    }

    @Override
    public void verifyFile(File file) {
        getView().showLoading();
        getModule().verifyFile(file, new IResponse<>(getView(), new IResponse.PSuccess<MetaDataBean>() {
            @Override
            public void success(MetaDataBean metaDataBean) {
                if(getView()!=null){
                    getView().verifyFileSuccess(metaDataBean);
                }
            }

            @Override
            public void fail() {

            }
        }));
    }
}
