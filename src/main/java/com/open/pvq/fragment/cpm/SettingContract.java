/*
 * Defines the settings screen flow: cache size lookup, clearing app data and composing a QR share
 * image, with the model answering through ResponseCallback and the view receiving a size string or
 * the image File.
 */
package com.open.pvq.fragment.cpm;

import com.android.base_lib.interfaces.IBaseModel;
import com.android.base_lib.interfaces.IBaseView;
import com.android.base_lib.interfaces.ResponseCallback;

import java.io.File;

public interface SettingContract {
    public interface View extends IBaseView {
        void getCacheSizeSuccess(String size);
        void clearAppDataSuccess(String size);
        void composeShareImageSuccess(File file);
    }

    public interface Presenter {
        void getCacheSize();
        void clearAppData();
        void composeShareImage(String  url);
    }

    public interface Model extends IBaseModel{
        void getCacheSize( ResponseCallback callback);
        void clearAppData(ResponseCallback callback);
        void composeShareImage(String userName, ResponseCallback callback);
    }
}
