/*
 * Presenter for the zip list: shows loading, asks ZipModel for the files, and answers the view
 * through getZipListSuccess, passing the list on success and null on the fail path.
 */
package com.open.pvq.fragment.cpm;

import com.android.base_lib.BasePresenter;
import com.android.base_lib.bean.FileInfo;
import com.open.pvq.listener.IResponse;

import java.util.List;

public class ZipPresenter extends BasePresenter<ZipContract.Model, ZipContract.View>
        implements ZipContract.Presenter {

    @Override
    protected ZipContract.Model createModule() {
        return new ZipModel();
    }

    @Override
    public void start() {

    }

    @Override
    public void getZipList() {
        getView().showLoading();
        getModule().getZipList(new IResponse<>(getView(), new IResponse.PSuccess<List<FileInfo>>() {
            @Override
            public void success(List<FileInfo> fileList) {
                getView().getZipListSuccess(fileList);
            }

            @Override
            public void fail() {
                // Passing null through the same view method lets the view handle an empty or
                // failed lookup where it handles a real list.
                getView().getZipListSuccess(null);
            }
        }));
    }
}
