/*
 * Connects the project list view to PmModel. Each of the three requests shows the loading state,
 * calls the model with an IResponse around the view, and passes the list to the matching view
 * method while a view is attached. Fail sends null to that same method, so each view method
 * handles both a list and null.
 */
package com.open.pvq.fragment.cpm;

import com.android.base_lib.BasePresenter;
import com.open.pvq.db.table.pm_main;
import com.open.pvq.listener.IResponse;

import java.util.List;

public class PmPresenter extends BasePresenter<PmContract.Model, PmContract.View> implements PmContract.Presenter {

    @Override
    protected PmContract.Model createModule() {
        return new PmModel();
    }

    @Override
    public void getProjectList() {
        // getView() is used without a check here, so a request assumes a view is attached when it
        // is made; the checks in the handlers cover a view that goes away before the work ends.
        getView().showLoading();
        getModule().getProjectList(new IResponse<List<pm_main>>(getView(), new IResponse.PSuccess<List<pm_main>>() {
            @Override
            public void success(List<pm_main> res) {
                if (getView() != null) {
                    getView().getProjectListSuccess(res);
                }
            }

            @Override
            public void fail() {
                if (getView() != null) {
                    getView().getProjectListSuccess(null);
                }
            }
        }));
    }

    /**
     * The view receives the refreshed project list after the delete, not the deleted id, and can
     * show it in place of its current list.
     */
    @Override
    public void deleteProjectById(Long id) {
        getView().showLoading();
        getModule().deleteProjectById(id, new IResponse<List<pm_main>>(getView(), new IResponse.PSuccess<List<pm_main>>() {
            @Override
            public void success(List<pm_main> res) {
                if (getView() != null) {
                    getView().deleteProjectByIdSuccess(res);
                }
            }

            @Override
            public void fail() {
                if (getView() != null) {
                    getView().deleteProjectByIdSuccess(null);
                }
            }
        }));
    }

    /**
     * Search results go to their own view method, so the view can tell a filtered list from the
     * full list.
     */
    @Override
    public void searchProject(String content) {
        getView().showLoading();
        getModule().searchProject(content, new IResponse<List<pm_main>>(getView(), new IResponse.PSuccess<List<pm_main>>() {
            @Override
            public void success(List<pm_main> res) {
                if (getView() != null) {
                    getView().searchProjectSuccess(res);
                }
            }

            @Override
            public void fail() {
                if (getView() != null) {
                    getView().searchProjectSuccess(null);
                }
            }
        }));
    }

    /**
     * Does nothing, so the list is loaded only when the view calls getProjectList.
     */
    @Override
    public void start() {

    }
}
