/*
 * Defines the contract for the recycle screen: the presenter's getDirInfo and deleteAll calls go
 * to the model with a ResponseCallback, and results come back to the view as day-grouped DirInfo
 * lists or a deletion notice.
 */
package com.open.pvq.fragment.cpm;

import com.android.base_lib.interfaces.IBaseModel;
import com.android.base_lib.interfaces.IBaseView;
import com.android.base_lib.interfaces.ResponseCallback;
import com.open.pvq.beans.DirInfo;
import com.open.pvq.db.table.Video;

import java.util.List;

public interface RecycleContract {
    public interface View extends IBaseView {
        void getDirInfoSuccess(List<DirInfo> list);

        void deleteAllSuccess();
    }

    public interface Presenter {
        void getDirInfo();
        void deleteAll(List<Video> videoList);
    }

    public interface Model extends IBaseModel{
        void getDirInfo(ResponseCallback callback);
        void deleteAll(List<Video> videoList,ResponseCallback callback);
    }
}
