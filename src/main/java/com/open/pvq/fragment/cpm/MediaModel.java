/*
 * Loads media rows from the query in Sql.getMediaList on a new thread and groups them by day. Each
 * row becomes a MediaBean with checked set to false. The beans are then gathered into one
 * MediaData per distinct day, in the order in which each day first appears in the cursor. Results
 * come back on the main thread: a non-empty list goes to success, null or an empty list to fail,
 * and a thrown error to error.
 */
package com.open.pvq.fragment.cpm;

import android.database.Cursor;

import com.android.base_lib.interfaces.ResponseCallback;
import com.open.pvq.beans.MediaBean;
import com.open.pvq.beans.MediaData;
import com.open.pvq.db.help.DatabaseManager;
import com.open.pvq.db.sql.Sql;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MediaModel implements MediaContract.Model {

    @Override
    public void getMediaList(final ResponseCallback responseCallback) {
        try {
            Observable.just(new String[]{}).map(new Func1<String[], List<MediaData>>() {
                @Override
                public List<MediaData> call(String[] args) {
                    // Unlike DirModel this query has no try inside map, so a database error here
                    // goes to the Rx error path, which reports it through error.
                    Cursor cursor = DatabaseManager.getInstance().getDaoSession().getDatabase().rawQuery(Sql.getMediaList(), null);
                    if (cursor != null && cursor.getCount() > 0) {
                        List<MediaData> list = new ArrayList<>();

                        // LinkedHashSet keeps each day once, in first-seen order, so the groups
                        // follow the query's row order.
                        Set<String> daySet = new LinkedHashSet<String>();
                        List<MediaBean> childs = new ArrayList<>();

                        while (cursor.moveToNext()) {
                            int id = cursor.getInt(cursor.getColumnIndex("id"));
                            String fileName = cursor.getString(cursor.getColumnIndex("fileName"));
                            String thumb_path = cursor.getString(cursor.getColumnIndex("path"));
                            int state = cursor.getInt(cursor.getColumnIndex("state"));
                            long time = cursor.getLong(cursor.getColumnIndex("totalTime"));
                            String day = cursor.getString(cursor.getColumnIndex("day"));
                            int dataType = cursor.getInt(cursor.getColumnIndex("dataType"));
                            int del = cursor.getInt(cursor.getColumnIndex("del"));

                            MediaBean bean = new MediaBean();
                            bean.setId(id);
                            bean.setFileName(fileName);
                            bean.setPath(thumb_path);
                            bean.setState(state);
                            bean.setTotalTime(time);
                            bean.setDay(day);
                            bean.setDataType(dataType);
                            bean.setDel(del);
                            bean.setChecked(false);

                            childs.add(bean);

                            // A day seen again adds nothing and keeps the position it got first.
                            if (!daySet.contains(day)) {
                                daySet.add(day);
                            }
                        }
                        // Closed here on the path with rows; the path without rows closes it
                        // below.
                        cursor.close();

                        // Each day scans every bean, so the work is days times rows. For example,
                        // rows with days A, B, A give group A holding rows one and three, then
                        // group B holding row two.
                        for (String s : daySet) {
                            List<MediaBean> beans = new ArrayList<>();
                            if (childs.size() > 0) {
                                for (int i = 0; i < childs.size(); i++) {
                                    MediaBean bean = childs.get(i);
                                    // A bean with a null day throws here; the exception leaves map
                                    // and reaches the error handler.
                                    if (bean.getDay().equals(s)) {
                                        beans.add(bean);
                                    }
                                }
                            }
                            MediaData data = new MediaData(s, beans);
                            list.add(data);
                        }
                        // Clears only the scratch set and list; the beans live on inside the
                        // MediaData groups.
                        daySet.clear();
                        childs.clear();
                        return list;
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    // No rows gives null, which the subscriber reports as fail.
                    return null;
                }
            }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<MediaData>>() {
                @Override
                public void call(List<MediaData> mediaDataList) {
                    if (null != mediaDataList && mediaDataList.size() > 0) {
                        responseCallback.success(mediaDataList);
                    } else {
                        responseCallback.fail("未查询到媒体数据!");
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    responseCallback.error(throwable.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            responseCallback.error(e.toString());
        }
    }
}
