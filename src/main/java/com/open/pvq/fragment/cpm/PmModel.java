/*
 * Runs the project queries on AsyncTask and hands the results to the callback from onPostExecute
 * on the main thread. Listing and searching return projects with del 0, newest first. Deleting a
 * project removes its files and rows, then returns that same refreshed list, so the view can
 * replace its list as it is. Only success is called here, with whatever list the query gave, which
 * may be empty.
 */
package com.open.pvq.fragment.cpm;

import android.os.AsyncTask;

import com.android.base_lib.interfaces.ResponseCallback;
import com.android.base_lib.utils.FileUtil;
import com.open.pvq.db.help.DatabaseManager;
import com.open.pvq.db.table.pm_child;
import com.open.pvq.db.table.pm_childDao;
import com.open.pvq.db.table.pm_main;
import com.open.pvq.db.table.pm_mainDao;
import com.open.pvq.db.table.pm_res;
import com.open.pvq.db.table.pm_resDao;

import java.io.File;
import java.util.List;

public class PmModel implements PmContract.Model {

    @Override
    public void getProjectList(final ResponseCallback responseCallback) {
        // Runs on the shared thread pool, so it can overlap other tasks. deleteProjectById below
        // uses execute instead, which queues on AsyncTask's serial executor.
        new AsyncTask<Void, Void, List<pm_main>>() {
            @Override
            protected List<pm_main> doInBackground(Void... voids) {
                return DatabaseManager.getInstance().getPmMainDao().queryBuilder().where(pm_mainDao.Properties.Del.eq(0)).orderDesc(pm_mainDao.Properties.Time).list();
            }

            @Override
            protected void onPostExecute(List<pm_main> docBeans) {
                super.onPostExecute(docBeans);
                if (responseCallback != null) {
                    responseCallback.success(docBeans);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
    }

    @Override
    public void deleteProjectById(final Long mainId, final ResponseCallback responseCallback) {
        // The steps run in order: attached resources first, then child files, then the main file.
        // Each file is deleted before its row, and the list is read again only after all the rows
        // are gone.
        new AsyncTask<Long, Void, List<pm_main>>() {
            @Override
            protected List<pm_main> doInBackground(Long... longs) {
                // The id comes from the one-element array passed to execute.
                Long id = longs[0];
                pm_mainDao mainDao = DatabaseManager.getInstance().getPmMainDao();
                pm_childDao childDao = DatabaseManager.getInstance().getPmChildDao();
                pm_resDao resDao = DatabaseManager.getInstance().getPmResDao();

                List<pm_res> resList = resDao.queryBuilder().where(pm_resDao.Properties.Main_id.eq(id)).list();

                if (resList != null && resList.size() > 0) {
                    for (int i = 0; i < resList.size(); i++) {
                        pm_res pmRes = resList.get(i);
                        String path = pmRes.getPath();
                        // The result of the file delete is ignored, so the row is removed even if
                        // the file remains.
                        FileUtil.deleteFile(new File(path));

                        // 删除附件记录
                        resDao.deleteByKey(pmRes.getId());
                    }
                }

                List<pm_child> childList = childDao.queryBuilder().where(pm_childDao.Properties.Main_id.eq(id)).list();
                // 删除子文件及其记录
                if (childList != null && childList.size() > 0) {
                    for (int i = 0; i < childList.size(); i++) {
                        pm_child pmChild = childList.get(i);
                        String path = pmChild.getPath();
                        FileUtil.deleteFile(new File(path));

                        childDao.deleteByKey(pmChild.getId());
                    }
                }

                // 删除主文件及其记录
                pm_main pmMain = mainDao.queryBuilder().where(pm_mainDao.Properties.Id.eq(id)).unique();
                if (pmMain != null) {
                    String path = pmMain.getPath();
                    FileUtil.deleteFile(new File(path));

                    mainDao.deleteByKey(pmMain.getId());
                }

                // Same query as getProjectList, so the view receives the list as it now stands.
                List<pm_main> result = mainDao.queryBuilder().where(pm_mainDao.Properties.Del.eq(0)).orderDesc(pm_mainDao.Properties.Time).list();
                return result;
            }

            @Override
            protected void onPostExecute(List<pm_main> docBeans) {
                super.onPostExecute(docBeans);
                if (responseCallback != null) {
                    responseCallback.success(docBeans);
                }
            }
        }.execute(new Long[]{mainId});
    }

    @Override
    public void searchProject(final String content, final ResponseCallback responseCallback) {

        new AsyncTask<String, Void, List<pm_main>>() {
            @Override
            protected List<pm_main> doInBackground(String... strings) {
                // content is read from the enclosing method; the empty array given to
                // executeOnExecutor is not used. Wrapping content in % makes a contains match, so
                // "ab" matches both "xaby" and "ab", and any % or _ inside content also acts as a
                // wildcard.
                return DatabaseManager.getInstance().getPmMainDao().queryBuilder()
                        .where(pm_mainDao.Properties.Del.eq(0), pm_mainDao.Properties.Name.like("%" + content + "%"))
                        .orderDesc(pm_mainDao.Properties.Time)
                        .list();
            }

            @Override
            protected void onPostExecute(List<pm_main> mainList) {
                super.onPostExecute(mainList);
                if (responseCallback != null) {
                    responseCallback.success(mainList);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
    }

}
