/*
 * Singleton helper around the FileDownloader library. load configures the library with 15 s
 * connect and read timeouts and three connections per download, and it must run with the
 * Application before executeDown. executeDown starts one forced download into the app's external
 * "apk" files directory and reports its progress to a single OnDownFileListener. installAPK opens
 * a downloaded file through an ACTION_VIEW intent. getContext finds the application context by
 * reflection when none has been stored.
 */
package com.open.pvq.utils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.android.base_lib.utils.Utils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import java.io.File;
import java.lang.reflect.Method;

public class DownFileUtils {
    private static volatile DownFileUtils mInstance;
    /**
     * Only getContext ever assigns this field.
     */
    private Context mContext;
    public static DownFileUtils getInstance() {
        if (mInstance == null) {
            synchronized (DownFileUtils.class) {
                if (mInstance == null) {
                    mInstance = new DownFileUtils();
                }
            }
        }
        return mInstance;
    }

    private DownFileUtils() {
    }

    /**
     * Returns the shared instance so calls can chain, as in load(app).setOnDownFileListener(l).
     */
    public DownFileUtils load(Application application) {

        FileDownloader.setupOnApplicationOnCreate(application)
                .connectionCreator(new FileDownloadUrlConnection
                        .Creator(new FileDownloadUrlConnection.Configuration()
                        .connectTimeout(15_000) // set connection timeout.
                        .readTimeout(15_000) // set read timeout.
                ))
                .connectionCountAdapter(new FileDownloadHelper.ConnectionCountAdapter() {
                    // Every download is split over three connections, whatever its URL or size.
                    @Override
                    public int determineConnectionCount(int downloadId, String url,
                                                        String path, long totalBytes) {
                        // determine the connection count what you want:
                        // 1. return 1 means only single connection.
                        // 2. return X means multiple-connection.
                        return 3;
                    }
                })

                .commit();
        return mInstance;
    }


    public Context getContext() {
        if (mContext == null) {
            mContext = getMethodContext();
        }
        return mContext;
    }

    /**
     * Calls ActivityThread.currentActivityThread() and then getApplication() by reflection; the
     * receiver passed to the static invoke is ignored. Any failure prints the stack trace and
     * returns null, so getContext can return null and tries again on the next call.
     */
    private Context getMethodContext() {
        if (mContext != null) return mContext;
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = activityThread.getMethod("currentActivityThread");
            Object at = currentActivityThread.invoke(activityThread);
            Method getApplication = at.getClass().getMethod("getApplication");
            return (Context) getApplication.invoke(at);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    private BaseDownloadTask mSingleTask;
    private int mSingleTaskId;


    public void executeDown(String url) {
        // The trailing separator, together with setPath(..., true), treats the path as a
        // directory, so the library chooses the file name.
        String downLoadPath = Utils.getContext().getExternalFilesDir("apk").getPath() + File.separator;
        // Sends at most 300 progress callbacks, updates the speed at most every 400 ms, and
        // downloads again even when a finished file already exists.
        mSingleTask = FileDownloader.getImpl().create(url)
                .setPath(downLoadPath, true)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setForceReDownload(true)
                .setListener(new FileDownloadSampleListener() {

                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Math.round(soFarBytes * 1.0 / totalBytes * 100.0);
                        if (mOnDownFileListener != null) {
                            mOnDownFileListener.onPre();
                        }
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Partial percents round up. For example, 1,500 of 10,000 bytes gives 15,
                        // and 1 of 1,000 gives 1.
                        int percent = (int) Math.ceil(soFarBytes * 1.0 / totalBytes * 100.0);
                        if (mOnDownFileListener != null) {
                            mOnDownFileListener.onProgress(percent);
                        }
                    }

                    @Override
                    protected void blockComplete(BaseDownloadTask task) {

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        if (mOnDownFileListener != null) {
                            // Builds the full path as the directory plus the file name the library
                            // resolved, which is the file to pass to installAPK.
                            String path = task.getPath() + File.separator + task.getFilename();
                            mOnDownFileListener.onComplete(path);
                        }
                    }

                    // paused, error and warn all map to onStop, so the listener cannot tell them
                    // apart.
                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        if (mOnDownFileListener != null) {
                            mOnDownFileListener.onStop();
                        }

                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        if (mOnDownFileListener != null) {
                            mOnDownFileListener.onStop();
                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        if (mOnDownFileListener != null) {
                            mOnDownFileListener.onStop();
                        }
                    }
                });

        // Each call replaces mSingleTask and stores the id that start() returns.
        mSingleTaskId = mSingleTask.start();
    }


    public void pauseTask() {
        // pauseAll pauses every FileDownloader task, not only the one from executeDown, and
        // clearAllTaskData then wipes the library's stored task records.
        FileDownloader.getImpl().pauseAll();

        FileDownloader.getImpl().clearAllTaskData();
        /*
         * 销毁所有数据库连接，清空所有下载任务相关信息
         * 非必要情况销毁，一般在App退出时使用
         */
    }

    public String getMIMEType(File f) {
        String type;
        String fName = f.getName();
        // The extension is the lowercased text after the last dot. For example, "app.APK" gives
        // "apk"; with no dot, lastIndexOf returns -1, so "README" gives "readme".
        String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase(); //获取后缀名(不带点)
        MimeTypeMap typeMap = MimeTypeMap.getSingleton();
        //参数为后缀名（不带点）
        type = typeMap.getMimeTypeFromExtension(end);
        // MimeTypeMap returns null for an extension it does not know.
        return type;
    }

    /**
     * 安装应用程序
     *
     * @param context 上下文
     * @param file    应用程序
     */
    public void installAPK(Context context, File file) {
        if (context == null || file == null || !file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive"); // File对象转URI对象
        } else {
            // Older versions accept a plain file URI, and the MIME type comes from getMIMEType.
            uri = Uri.fromFile(file);
            String type = getMIMEType(file);
            intent.setDataAndType(uri, type);
        }
        // NEW_TASK lets the intent start even when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds a single listener; setting another replaces it, and null stops all notifications.
     */
    private OnDownFileListener mOnDownFileListener;

    public DownFileUtils setOnDownFileListener(OnDownFileListener onDownFileListener) {
        mOnDownFileListener = onDownFileListener;
        return this;
    }

    public interface OnDownFileListener {
        void onStart();

        void onPre();

        void onProgress(int pro);

        void onStop();

        void onComplete(String path);
    }

}
