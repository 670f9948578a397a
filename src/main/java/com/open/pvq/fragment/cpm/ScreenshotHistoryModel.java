/*
 * Reads today's screenshots of one type on a new RxJava thread, newest first, and removes any
 * whose file is no longer a regular file from both the database and the result. The list is
 * delivered on the main thread as callback.success, or as callback.fail when it is null or empty.
 */
package com.open.pvq.fragment.cpm;

import com.android.base_lib.interfaces.ResponseCallback;
import com.android.base_lib.utils.TimeUtils;
import com.open.pvq.db.help.DatabaseManager;
import com.open.pvq.db.table.Screenshot;
import com.open.pvq.db.table.ScreenshotDao;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ScreenshotHistoryModel implements ScreenshotHistoryContract.Model {
    @Override
    public void getScreenshotHistory( final HashMap<String,Object> map,ResponseCallback callback) {
        try{
            Observable
                    .just(new String[]{})
                    .map(new Func1<String[],List<Screenshot>>() {
                        @Override
                        public  List<Screenshot> call(String[] login) {
                            try {
                                // The value under type must be a boxed Integer; a missing key or
                                // another type throws, is caught below, and the call ends as fail.
                                int type=(int)map.get("type");
                                ScreenshotDao dao=DatabaseManager.getInstance().getScreenshotDao();
                                // Only rows whose day equals TimeUtils.getCurrentDay() match, so
                                // history from earlier days is not returned.
                                String day=TimeUtils.getCurrentDay();
                                List<Screenshot> list = dao.queryBuilder().where(ScreenshotDao.Properties.Del.eq(0),
                                        ScreenshotDao.Properties.Day.eq(day),ScreenshotDao.Properties.Type.eq(type))
                                        .orderDesc(ScreenshotDao.Properties.Time)
                                        .list();
                                if(list!=null&&list.size()>0){
                                    // For example, with [A, B, C] and B's file gone, B is removed
                                    // at index 1, i drops to 0 and then returns to 1, so C is
                                    // checked next.
                                    for (int i = 0; i <list.size() ; i++) {
                                        Screenshot temp=list.get(i);
                                        File file=new File(temp.getPath());
                                        if(!file.isFile()||temp.getDel()==1){
                                            // Deleting by key removes the stale row from the
                                            // table, so later queries no longer return it.
                                            dao.deleteByKey(temp.getId());
                                            list.remove(i);
                                            // the next entry has moved into this index
                                            i--;
                                        }
                                    }
                                }
                                // The list may be empty after purging; the subscriber treats empty
                                // the same as null.
                                return list;
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            return null;
                        }
                    })
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<Screenshot>>() {
                        @Override
                        public void call(List<Screenshot> result) {
                            if(result!=null&&result.size()>0){
                                callback.success(result);
                            }else{
                                callback.fail("未查询到拍照历史!");
                            }
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
            callback.error(e.toString());
        }
    }
}
