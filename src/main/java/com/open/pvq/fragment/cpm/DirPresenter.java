/*
 * Connects DirContract's view to DirModel. Each request shows the loading state, then calls the
 * model with an IResponse that wraps the view and passes results to the matching view method.
 * Results reach the view only while getView() is non-null. For the day list, fail passes null to
 * getDirInfoSuccess, so that view method handles both data and null. For the two zip requests,
 * fail does nothing here.
 */
package com.open.pvq.fragment.cpm;

import com.android.base_lib.BasePresenter;
import com.open.pvq.beans.DirInfo;
import com.open.pvq.listener.IResponse;

import java.io.File;
import java.util.List;

public class DirPresenter extends BasePresenter<DirContract.Model, DirContract.View> implements DirContract.Presenter {

    @Override
    protected DirContract.Model createModule() {
        return new DirModel();
    }

    @Override
    public void getDirInfo() {
        // getView() is used without a check at this point, so each request assumes a view is
        // attached when it is made; the later checks cover a view that goes away before the
        // background work ends.
        getView().showLoading();
        getModule().getDirInfo(new IResponse<List<DirInfo>>(getView(), new IResponse.PSuccess<List<DirInfo>>() {
            @Override
            public void success(List<DirInfo> res) {
                if (getView() != null) {
                    getView().getDirInfoSuccess(res);
                }
            }

            @Override
            public void fail() {
                if (getView() != null) {
                    getView().getDirInfoSuccess(null);
                }
            }
        }));
    }

    @Override
    public void zipFile(File srcFile, String rename) {
        getView().showLoading();
        getModule().zipFile(srcFile, rename, new IResponse<File>(getView(), new IResponse.PSuccess<File>() {
            @Override
            public void success(File res) {
                if (getView() != null) {
                    getView().zipFileSuccess(res);
                }
            }

            @Override
            public void fail() {

            }
        }));
    }

    @Override
    public void zipFiles(DirInfo dirInfo, String rename) {
        getView().showLoading();
        getModule().zipFiles(dirInfo, rename, new IResponse<File>(getView(), new IResponse.PSuccess<File>() {
            @Override
            public void success(File res) {
                if (getView() != null) {
                    getView().zipFilesSuccess(res);
                }
            }

            @Override
            public void fail() {

            }
        }));
    }

    /**
     * Does nothing, so no data is loaded until the view calls getDirInfo.
     */
    @Override
    public void start() {

    }
}
