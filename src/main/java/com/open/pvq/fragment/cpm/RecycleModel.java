/*
 * Loads videos grouped by day and deletes videos with their files, each on a new RxJava thread,
 * with the result delivered on the Android main thread. Both methods start the chain from an empty
 * array, do the blocking database and file work in map, and let the subscriber turn the value into
 * callback.success or callback.fail. Day rows come from a raw SQL cursor, and per-day rows and
 * deletes go through greenDAO via the DatabaseManager singleton.
 */
package com.open.pvq.fragment.cpm;

import android.database.Cursor;
import android.text.TextUtils;

import com.android.base_lib.interfaces.ResponseCallback;
import com.android.base_lib.utils.FileUtil;
import com.open.pvq.beans.DirInfo;
import com.open.pvq.db.help.DatabaseManager;
import com.open.pvq.db.table.Video;
import com.open.pvq.db.table.VideoDao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RecycleModel implements RecycleContract.Model {
    @Override
    public void getDirInfo(ResponseCallback callback) {
        // Only exceptions thrown on the calling thread while the chain is built reach this catch;
        // failures inside map are caught there and become a null result.
        try {
            Observable
                    .just(new String[]{})
                    .map(new Func1<String[], List<DirInfo>>() {
                        @Override
                        public List<DirInfo> call(String[] login) {
                            Cursor cursor = null;
                            try {
                                // Returns one row per distinct day among videos with state 1 and
                                // del 0, using the same filters as the per-day query below.
                                cursor = DatabaseManager.getInstance().getDb().rawQuery("select day from video where state = 1 and del = 0 group by day order by time desc", null);
                                // An empty result falls through to return null, which the
                                // subscriber reports as fail rather than as success with an empty
                                // list.
                                if (cursor != null && cursor.getCount() > 0) {
                                    List<DirInfo> list = new ArrayList<>();
                                    while (cursor.moveToNext()) {
                                        String day = cursor.getString(cursor.getColumnIndex("DAY"));
                                        // Rows with a null or empty day are skipped, so the
                                        // returned list can be shorter than the cursor count.
                                        if (!TextUtils.isEmpty(day)) {
                                            // Runs one extra query per day, newest first by time;
                                            // for three days that is four queries in total.
                                            List<Video> videos = DatabaseManager.getInstance().getVideoDao().queryBuilder().where(VideoDao.Properties.Day.eq(day), VideoDao.Properties.State.eq(1), VideoDao.Properties.Del.eq(0)).orderDesc(VideoDao.Properties.Time).list();
                                            DirInfo bean = new DirInfo();
                                            bean.setDay(day + "");
                                            bean.setList(videos);
                                            list.add(bean);
                                        }
                                    }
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
                    })
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<DirInfo>>() {
                        @Override
                        public void call(List<DirInfo> result) {
                            // Null comes from an empty result or a caught exception, and both
                            // reach the view as fail.
                            if (result != null && result.size() > 0) {
                                callback.success(result);
                            } else {
                                callback.fail("未获取到数据!");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            callback.error(e.toString());
        }
    }

    @Override
    public void deleteAll(final List<Video> list, ResponseCallback callback) {
        try {
            Observable
                    .just(new String[]{})
                    .map(new Func1<String[], Boolean>() {
                        @Override
                        public Boolean call(String[] login) {
                            if (list != null && list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    Video video = list.get(i);
                                    File cover = new File(video.getCoverPath());
                                    File file = new File(video.getPath());
                                    // When the video file exists, the cover is removed first, and
                                    // the row is deleted only if the video file's delete reports
                                    // true, so a failed delete keeps the row.
                                    if (file.exists()) {
                                        if (cover.exists()) {
                                            FileUtil.deleteFile(cover);
                                        }
                                       if(FileUtil.deleteFile(file)){
                                           DatabaseManager.getInstance().getVideoDao().delete(video);
                                       }
                                    } else {
                                        // If the video file is already gone, the row is deleted
                                        // outright and the cover file is not touched.
                                        DatabaseManager.getInstance().getVideoDao().delete(video);
                                    }
                                }
                                // True is returned for any non-empty list even when some files or
                                // rows were kept, so success does not mean every item was removed.
                                return true;
                            }

                            return false;
                        }
                    })
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean result) {
                            // Only a null or empty input list yields false and the fail message.
                            if (result) {
                                callback.success(result);
                            } else {
                                callback.fail("删除失败!");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            callback.error(e.toString());
        }
    }
}
