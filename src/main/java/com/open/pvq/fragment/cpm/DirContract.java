/*
 * Declares the three roles for the day-grouped video screen. The view receives the list of days
 * and the zip file made from one file or from a whole day. The presenter takes those requests from
 * the view, and the model does the work and reports back through a ResponseCallback.
 */
package com.open.pvq.fragment.cpm;

import com.android.base_lib.interfaces.IBaseModel;
import com.android.base_lib.interfaces.IBaseView;
import com.android.base_lib.interfaces.ResponseCallback;
import com.open.pvq.beans.DirInfo;

import java.io.File;
import java.util.List;

public interface DirContract {

    public interface View extends IBaseView {
        void getDirInfoSuccess(List<DirInfo> data);

        void zipFileSuccess(File file);

        void zipFilesSuccess(File file);
    }

    public interface Presenter {
        void getDirInfo();

        void zipFile(File srcFile, String rename);

        void zipFiles(DirInfo dirInfo, String rename);
    }

    public interface Model extends IBaseModel {

        void getDirInfo(ResponseCallback responseCallback);

        void zipFile(File srcFile, String rename, ResponseCallback responseCallback);

        void zipFiles(DirInfo dirInfo, String rename, ResponseCallback responseCallback);
    }

}
