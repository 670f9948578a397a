/*
 * Runs the day-grouped video query and the zip jobs in the background with RxJava. Each job is a
 * one-item Observable whose map step runs on a new thread and whose result is observed on the
 * Android main thread. Each map step catches its own exceptions and returns null. The subscriber
 * sends null or an empty result to fail with a message and anything else to success. The outer try
 * only catches errors raised while the chain is being set up, which it reports as error.
 */
package com.open.pvq.fragment.cpm;

import android.database.Cursor;
import android.text.TextUtils;

import com.android.base_lib.interfaces.ResponseCallback;
import com.android.base_lib.utils.Utils;
import com.open.pvq.beans.DirInfo;
import com.open.pvq.db.help.DatabaseManager;
import com.open.pvq.db.table.Video;
import com.open.pvq.db.table.VideoDao;
import com.open.pvq.utils.VideoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DirModel implements DirContract.Model {

    @Override
    public void getDirInfo(final ResponseCallback responseCallback) {
        try {
            // The empty array only starts the chain; the map function ignores it.
            Observable.just(new String[]{}).map(new Func1<String[], List<DirInfo>>() {
                @Override
                public List<DirInfo> call(String[] args) {
                    Cursor cursor = null;
                    try {
                        // Gives one row per day that has a video with state 0 and del 0, and that
                        // query sets the order of the days. The per-day query below then fetches
                        // that day's videos, newest first, under the same state and del filters.
                        cursor = DatabaseManager.getInstance().getDb().rawQuery("select day from video where state = 0 and del = 0 group by day order by time desc", null);
                        if (cursor != null && cursor.getCount() > 0) {
                            List<DirInfo> list = new ArrayList<>();
                            while (cursor.moveToNext()) {
                                String day = cursor.getString(cursor.getColumnIndex("DAY"));
                                // Null or empty days are skipped, so they never become a DirInfo.
                                if (!TextUtils.isEmpty(day)) {
                                    List<Video> videos = DatabaseManager.getInstance().getVideoDao().queryBuilder()
                                            .where(VideoDao.Properties.Day.eq(day),
                                                    VideoDao.Properties.State.eq(0),
                                                    VideoDao.Properties.Del.eq(0))
                                            .orderDesc(VideoDao.Properties.Time).list();

                                    DirInfo dirInfo = new DirInfo();
                                    dirInfo.setDay("" + day);
                                    dirInfo.setList(videos);

                                    list.add(dirInfo);
                                }
                            }
                            // Returned only when the cursor had rows. With no rows, or after an
                            // exception, control falls through to return null, which the
                            // subscriber reports as fail. The finally block closes the cursor on
                            // both paths.
                            return list;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    return null;
                }
            }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<DirInfo>>() {
                @Override
                public void call(List<DirInfo> dirInfoList) {
                    // If every row had an empty day, the list is empty and also goes to fail.
                    if (dirInfoList != null && dirInfoList.size() > 0) {
                        responseCallback.success(dirInfoList);
                    } else {
                        responseCallback.fail("未获取到数据!");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            responseCallback.error(e.toString());
        }
    }

    @Override
    public void zipFile(final File srcFile, final String rename, final ResponseCallback responseCallback) {
        try {
            Observable.just(rename).map(new Func1<String, File>() {
                @Override
                public File call(String str) {
                    try {
                        // With no rename the source file's name is kept, so rename "" and source
                        // "a.mp4" give the archive "a.mp4.zip" in the "zip" folder under the app's
                        // external files directory.
                        String fileName = str;
                        if (TextUtils.isEmpty(str))
                            fileName = srcFile.getName();

                        // Only a regular file is zipped; a directory or a missing path yields null
                        // and so fail. Any exception in this block, such as a null srcFile reached
                        // through getName, is printed and also ends as null.
                        if (null != srcFile && srcFile.isFile()) {
                            File zipFilePath = new File(Utils.getContext().getExternalFilesDir("zip"), fileName + ".zip");
                            // Whatever VideoUtils.zipFile returns is what the subscriber checks,
                            // so a null return there also ends in fail.
                            return VideoUtils.zipFile(srcFile, zipFilePath);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<File>() {
                @Override
                public void call(File file) {
                    if (file != null) {
                        responseCallback.success(file);
                    } else {
                        responseCallback.fail("没有可压缩的文件!");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            responseCallback.error(e.toString());
        }
    }

    @Override
    public void zipFiles(final DirInfo dirInfo, final String rename, final ResponseCallback responseCallback) {
        try {
            Observable.just(rename).map(new Func1<String, File>() {
                @Override
                public File call(String str) {
                    try {
                        List<Video> data = dirInfo.getList();
                        int srcFileSize = data.size();
                        File[] srcFiles;
                        // An empty video list falls through to return null, which the subscriber
                        // reports as fail.
                        if (data != null && srcFileSize > 0) {

                            srcFiles = new File[srcFileSize];
                            // Each video's stored path becomes one entry, in the list's order. The
                            // files are not checked for existence here.
                            for (int i = 0; i < data.size(); i++) {
                                Video video = data.get(i);
                                String srcFilePath = video.getPath();
                                File file = new File(srcFilePath);
                                srcFiles[i] = file;
                            }
                            // With no rename the day string names the archive, so day "d1" gives
                            // "d1.zip" in the same folder that zipFile uses.
                            String fileName = str;
                            if (TextUtils.isEmpty(str))
                                fileName = dirInfo.getDay();

                            File zipFilePath = new File(Utils.getContext().getExternalFilesDir("zip"), fileName + ".zip");
                            return VideoUtils.zipFiles(srcFiles, zipFilePath);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<File>() {
                @Override
                public void call(File file) {
                    if (file != null) {
                        responseCallback.success(file);
                    } else {
                        responseCallback.fail("没有可压缩的文件!");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            responseCallback.error(e.toString());
        }
    }

}
