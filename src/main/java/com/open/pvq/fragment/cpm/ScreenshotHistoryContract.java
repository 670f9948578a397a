/*
 * Defines the screenshot history flow: the presenter passes a parameter map to the model, which
 * answers through a ResponseCallback, and the view receives the Screenshot list.
 */
package com.open.pvq.fragment.cpm;

import com.android.base_lib.interfaces.IBaseModel;
import com.android.base_lib.interfaces.IBaseView;
import com.android.base_lib.interfaces.ResponseCallback;
import com.open.pvq.db.table.Screenshot;

import java.util.HashMap;
import java.util.List;

public interface ScreenshotHistoryContract {
    public interface View extends IBaseView {
        void getScreenshotHistorySuccess(List<Screenshot> list);
    }

    public interface Presenter {
        /**
         * The model reads an int stored under the key type in this map.
         */
        void getScreenshotHistory(HashMap<String,Object> map);
    }

    public interface Model  extends IBaseModel{
        void getScreenshotHistory(HashMap<String,Object> map,ResponseCallback callback);
    }
}
