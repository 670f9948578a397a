/*
 * Backs the on-device verify screen with three independent background jobs: find files by name on
 * external storage, unpack a chosen zip into the app's temp_zip folder and list its mp4 entries,
 * and read one mp4's encrypted UserComment tag back into a MetaDataBean. Each job does its work
 * inside an RxJava map on a new thread, turns caught exceptions and empty results into null, and
 * reports on the main thread to the ResponseCallback: success with the value, or fail with a
 * message when the value is null.
 */
package com.open.pvq.fragment.cpm;

import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.base_lib.interfaces.ResponseCallback;
import com.android.base_lib.utils.FileUtil;
import com.android.base_lib.utils.FileUtils;
import com.android.base_lib.utils.RSAUtils;
import com.android.base_lib.utils.Utils;
import com.open.pvq.beans.MetaDataBean;
import com.open.pvq.utils.FileAppUtil;
import com.open.pvq.utils.ZipUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.jcodec.containers.mp4.boxes.MetaValue;
import org.jcodec.movtool.MetadataEditor;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Has no fields, so each call is independent and shares only the on-disk temp_zip folder.
 */
public class VerifyDataModel implements VerifyDataContract.Model {
    /**
     * @param fileName 查询文件名称
     */
    @Override
    public void searchFile(String fileName, ResponseCallback responseCallback) {
        // The outer catch only sees failures while the chain is assembled and subscribed; the map
        // runs later on a new thread, so its exceptions are handled inside it, not here.
        try {
            Observable.just(fileName)
                    .map(new Func1<String, List<File>>() {
                        /**
                         * @param s 查询文件名称
                         */
                        @Override
                        public List<File> call(String s) {
                            try {
                                // The search starts at the root of shared external storage; an
                                // empty list falls through to the null below, so the subscriber
                                // needs only a null check, e.g. a name with no matches ends in
                                // fail rather than success with an empty list.
                                List<File> list = FileAppUtil.searchFileInDir(Environment.getExternalStorageDirectory(), s);
                                if (list != null && list.size() > 0) {
                                    return list;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return null;
                        }
                    })
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<File>>() {
                        @Override
                        public void call(List<File> list) {
                            // observeOn makes this run on the Android main thread, so the callback
                            // is always invoked there.
                            if(list!=null){
                                responseCallback.success(list);
                            }else {
                                responseCallback.fail("未查询到结果!");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            responseCallback.error(e.toString());
        }
    }

    /**
     * @param file zip文件
     */
    @Override
    public void unZipFile(File file, ResponseCallback responseCallback) {
        try {
            // The emitted empty array only triggers the chain; the map ignores it and works on the
            // captured file.
            Observable.just(new String[0])
                    .map(new Func1<String[], List<File>>() {
                        @Override
                        public List<File> call(String[] ignored) {
                            try {
                                String zipFilePath = file.getAbsolutePath();
                                //zip解压缩到本地目录temp_zip
                                String temp_zip_path = Utils.getContext().getExternalFilesDir("temp_zip").getAbsolutePath();
                                // The folder is emptied before unzipping so that the listing below
                                // reflects only this archive's files.
                                FileUtil.deleteFileOrDirectory(new File(temp_zip_path));

                                // Same temp_zip path as above, fetched again after the delete and
                                // used as the unzip target.
                                String zipPath = Utils.getContext().getExternalFilesDir("temp_zip").getAbsolutePath();
                                try {
                                    ZipUtil.unzip(zipFilePath, zipPath);
                                    // Only files passing the mp4 filter are returned; an archive
                                    // with no videos gives an empty list, which the subscriber
                                    // reports as fail.
                                    List<File> fileList = FileUtils.listFilesInDirWithFilter(zipPath, "mp4", true);
                                    return fileList;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return null;
                        }
                    })
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<File>>() {
                        @Override
                        public void call(List<File> list) {
                            if (list != null && list.size() > 0) {
                                responseCallback.success(list);
                            } else {
                                responseCallback.fail("没有解析到合适的文件!");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            responseCallback.error(e.toString());
        }
    }

    /**
     * @param file mp4文件
     */
    @Override
    public void verifyFile(File file, ResponseCallback responseCallback) {
        try {
            Observable.just(file)
                    .map(new Func1<File, MetaDataBean>() {
                        /**
                         * @param fileT mp4文件
                         */
                        @Override
                        public MetaDataBean call(File fileT) {
                            try {
                                // Requires an existing regular file; null or a directory falls
                                // through to null and so to fail.
                                if (fileT != null && fileT.isFile()) {
                                    Map<String, MetaValue> mp4Meta = MetadataEditor.createFrom(fileT).getKeyedMeta();
                                    // jcodec exposes the MP4's keyed metadata; the UserComment
                                    // entry holds the RSA-encrypted payload, and a missing or
                                    // empty tag ends in fail.
                                    if (mp4Meta != null && mp4Meta.get("UserComment") != null) {
                                        String kind = mp4Meta.get("UserComment").getString();
                                        if (!TextUtils.isEmpty(kind)) {
                                            // Holds the worker thread for 2000 ms before
                                            // decrypting; the main thread is not blocked because
                                            // this map runs on a new thread.
                                            Thread.sleep(2000);
                                            // The private key comes from the system property
                                            // pvq.verify.privateKey, with the literal default used
                                            // when it is unset; a decryption or parse exception is
                                            // caught below and yields null.
                                            String md_json = RSAUtils.decryptByPrivateKey(kind, System.getProperty("pvq.verify.privateKey", "YOUR_RSA_PRIVATE_KEY"));
                                            // fastjson maps the decrypted JSON text onto
                                            // MetaDataBean's fields.
                                            MetaDataBean metaDataBean = JSON.parseObject(md_json, MetaDataBean.class);
                                            return metaDataBean;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return null;
                        }
                    })
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<MetaDataBean>() {
                        @Override
                        public void call(MetaDataBean metaDataBean) {
                            if (metaDataBean != null) {
                                responseCallback.success(metaDataBean);
                            } else {
                                responseCallback.fail("该视频不是本应用生成!");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            responseCallback.error(e.toString());
        }
    }
}
