/*
 * Runs the settings screen's background work: measuring the external files directory, wiping the
 * database and that directory, and writing a QR code image. The first two use AsyncTask and report
 * in onPostExecute on the main thread, while the QR work uses an RxJava chain on a new thread
 * observed on the main thread. Size strings come from DataCleanManager.getCacheSize.
 */
package com.open.pvq.fragment.cpm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.android.base_lib.interfaces.ResponseCallback;
import com.android.base_lib.utils.DataCleanManager;
import com.android.base_lib.utils.FileUtil;
import com.android.base_lib.utils.QRCodeUtil;
import com.android.base_lib.utils.TimeUtils;
import com.android.base_lib.utils.Utils;
import com.open.pvq.R;
import com.open.pvq.db.help.DatabaseManager;
import com.open.pvq.db.table.DaoMaster;
import com.open.pvq.listener.IModel;

import java.io.File;

import org.greenrobot.greendao.database.Database;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SettingModel extends IModel implements SettingContract.Model {
    @Override
    public void getCacheSize(final ResponseCallback callback) {
        // Started with execute(), so it runs on AsyncTask's serial executor, queued behind other
        // tasks started the same way.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                File file = Utils.getContext().getExternalFilesDir(null);
                // getExternalFilesDir can return null when shared storage is unavailable; that
                // case and any size error both yield 0M.
                if (file != null && file.isDirectory() && file.exists()) {
                    try {
                        return DataCleanManager.getCacheSize(file);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "0M";
                    }
                }
                return "0M";
            }

            @Override
            protected void onPostExecute(String deleteState) {
                super.onPostExecute(deleteState);
                // Every outcome, including the 0M fallbacks, is reported as success; fail is never
                // called here.
                callback.success(deleteState);
            }
        }.execute();
    }

    @Override
    public void clearAppData(final ResponseCallback callback) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    /**清数据库*/
                    Database db = DatabaseManager.getInstance().getDaoSession().getDatabase();
                    // The true flags make greenDAO use IF EXISTS and IF NOT EXISTS, so the
                    // drop-then-create order leaves empty tables even if some tables were missing.
                    DaoMaster.dropAllTables(db, true);//删除所有表
                    DaoMaster.createAllTables(db, true);//创建相应的表

                    File file = Utils.getContext().getExternalFilesDir(null);
                    // The directory is deleted after the tables, and the size measured afterward
                    // is what the view shows as the remaining cache.
                    FileUtil.deleteFileOrDirectory(file);

                   return DataCleanManager.getCacheSize(file);
                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception at any step returns 0M as success, even if the tables were
                    // already dropped.
                    return "0M";
                }

            }

            @Override
            protected void onPostExecute(String size) {
                super.onPostExecute(size);
                if (callback != null) {
                    callback.success(size);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void composeShareImage(final String userName, final ResponseCallback callback) {
        try {
            Observable
                    .just(userName)
                    .map(new Func1<String, File>() {
                        @Override
                        public File call(String str) {
                            try {
                                Context context = Utils.getContext();
                                Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
                                // The name comes from TimeUtils.getTimeName() inside the image
                                // subdirectory, and any existing file with that name is deleted
                                // first.
                                File file = new File(context.getExternalFilesDir("image"), "qr_" + TimeUtils.getTimeName() + ".jpg");
                                if (file.exists()) {
                                    file.delete();
                                }
                                // The string is encoded at 800 by 800 pixels with the launcher
                                // icon passed as logo; the file is returned only if createQRImage
                                // reports true, and otherwise null leads to fail.
                                if (QRCodeUtil.createQRImage(str, 800, 800, logo, file.getAbsolutePath())) {
                                    return file;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return null;
                        }
                    })
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<File>() {
                        @Override
                        public void call(File file) {
                            if (file != null) {
                                callback.success(file);
                            } else {
                                callback.fail("处理失败!");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            callback.error(e.toString());
        }
    }
}
