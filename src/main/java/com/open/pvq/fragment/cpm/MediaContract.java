/*
 * Declares the media list screen's roles. The view receives a list of MediaData, the presenter
 * takes its request, and the model loads the list and reports through a ResponseCallback.
 */
package com.open.pvq.fragment.cpm;

import com.android.base_lib.interfaces.IBaseModel;
import com.android.base_lib.interfaces.IBaseView;
import com.android.base_lib.interfaces.ResponseCallback;
import com.open.pvq.beans.MediaData;

import java.util.List;

public interface MediaContract {

    public interface View extends IBaseView {
        void getMediaListSuccess(List<MediaData> data);
    }

    public interface Presenter {
        void getMediaList();
    }

    public interface Model extends IBaseModel {
        void getMediaList(ResponseCallback responseCallback);
    }

}
