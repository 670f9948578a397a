/*
 * Lists the zip files in the app's external zip folder on a new thread and delivers them as
 * FileInfo objects on the main thread. FileUtil.getAllFiles supplies a JSONArray of entries whose
 * name, path, createTime and fileLength strings are copied into FileInfo; a null or empty result
 * goes to fail, and exceptions escaping the map reach error through the subscriber's error
 * handler.
 */
package com.open.pvq.fragment.cpm;

import com.android.base_lib.bean.FileInfo;
import com.android.base_lib.interfaces.ResponseCallback;
import com.android.base_lib.utils.FileUtil;
import com.android.base_lib.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ZipModel implements ZipContract.Model {
    /**
     * 获取所有zip文件
     */
    @Override
    public void getZipList(ResponseCallback responseCallback) {
        try {
            // The empty array only starts the chain; the map ignores it.
            Observable.just(new String[0])
                    .map(new Func1<String[], List<FileInfo>>() {
                        @Override
                        public List<FileInfo> call(String[] ignored) {
                            String zipPath = Utils.getContext().getExternalFilesDir("zip").getAbsolutePath();
                            JSONArray jsonArray = FileUtil.getAllFiles(zipPath,"zip");
                            if (jsonArray != null) {
                                List<FileInfo> fileList = new ArrayList<>();
                                int length = jsonArray.length();
                                for (int i = 0; i < length; i++) {
                                    try {
                                        // An entry missing any of the four keys throws
                                        // JSONException and is skipped, so the list can be shorter
                                        // than the array; e.g. 3 entries with one lacking
                                        // createTime give 2 FileInfo objects.
                                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                                        String fName = jsonObject.getString("name");
                                        String fPath = jsonObject.getString("path");
                                        String createTime = jsonObject.getString("createTime");
                                        String fileLength = jsonObject.getString("fileLength");
                                        FileInfo fileInfo = new FileInfo(fName, fPath, createTime, fileLength);
                                        fileList.add(fileInfo);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // If every entry was skipped this list is empty, which the
                                // subscriber treats as fail, the same as a null array.
                                return fileList;
                            }
                            return null;
                        }
                    })
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<FileInfo>>() {
                        @Override
                        public void call(List<FileInfo> list) {
                            if (list != null && list.size() > 0) {
                                responseCallback.success(list);
                            } else {
                                responseCallback.fail("未获取到数据!");
                            }
                        }
                    }, new Action1<Throwable>() {
                        // This subscription has an error handler, so exceptions escaping the map,
                        // which catches only JSONException, are reported through error on the main
                        // thread.
                        @Override
                        public void call(Throwable throwable) {
                            responseCallback.error(throwable.toString());
                        }
                    });
        } catch (Exception e) {
            // Catches only failures while the chain is assembled or subscribed; later ones go
            // through the error handler above.
            e.printStackTrace();
            responseCallback.error(e.toString());
        }
    }
}
