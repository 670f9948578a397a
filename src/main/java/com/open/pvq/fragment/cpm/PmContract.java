/*
 * Declares the roles for the project list screen. The view receives a full project list after
 * loading, deleting or searching. The presenter takes those requests, and the model runs them and
 * reports through a ResponseCallback.
 */
package com.open.pvq.fragment.cpm;

import com.android.base_lib.interfaces.IBaseModel;
import com.android.base_lib.interfaces.IBaseView;
import com.android.base_lib.interfaces.ResponseCallback;
import com.open.pvq.db.table.pm_main;

import java.util.List;

public interface PmContract {

    public interface View extends IBaseView {
        void getProjectListSuccess(List<pm_main> data);

        void deleteProjectByIdSuccess(List<pm_main> data);

        void searchProjectSuccess(List<pm_main> data);
    }

    public interface Presenter {
        void getProjectList();

        void deleteProjectById(Long id);

        void searchProject(String content);
    }

    public interface Model extends IBaseModel {

        void getProjectList(ResponseCallback responseCallback);

        void deleteProjectById(Long id, ResponseCallback responseCallback);

        void searchProject(String content, ResponseCallback responseCallback);
    }

}
