/*
 * Defines the data verification flow: the presenter asks the model to search a path for files,
 * verify a file or unzip one. The view receives the found files, a MetaDataBean, or the extracted
 * files.
 */
package com.open.pvq.fragment.cpm;

import com.android.base_lib.interfaces.IBaseModel;
import com.android.base_lib.interfaces.IBaseView;
import com.android.base_lib.interfaces.ResponseCallback;
import com.open.pvq.beans.MetaDataBean;

import java.io.File;
import java.util.List;

public interface VerifyDataContract {
    public interface View extends IBaseView {
        void searchFileSuccess(List<File> list);
        void verifyFileSuccess(MetaDataBean bean);
        void unZipFileSuccess(List<File> list);
    }

    public interface Presenter {
        void searchFile(String path);
        void verifyFile(File file);
        void unZipFile(File file);
    }

    public interface Model extends IBaseModel{
        void searchFile(String path,ResponseCallback callback);
        void verifyFile(File file, ResponseCallback callback);
        /**
         * The final modifiers on these interface parameters do not bind implementing methods.
         */
        void unZipFile(final File file, final ResponseCallback callback);
    }
}
