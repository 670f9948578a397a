/*
 * Contract for listing the zip files kept in the app's zip folder; the view receives them as
 * FileInfo entries, or null when ZipPresenter takes its fail path.
 */
package com.open.pvq.fragment.cpm;

import com.android.base_lib.bean.FileInfo;
import com.android.base_lib.interfaces.IBaseModel;
import com.android.base_lib.interfaces.IBaseView;
import com.android.base_lib.interfaces.ResponseCallback;

import java.util.List;

public interface ZipContract {

    interface Model extends IBaseModel {
        void getZipList(ResponseCallback responseCallback);
    }

    interface View extends IBaseView {
        void getZipListSuccess(List<FileInfo> fileList);
    }

    interface Presenter {
        void getZipList();
    }

}
