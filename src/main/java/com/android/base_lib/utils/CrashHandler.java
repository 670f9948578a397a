/*
 * Catches uncaught exceptions for the whole process: init stores a Context and installs this
 * singleton as the default handler, keeping the previous one. On a crash, uncaughtException first
 * notifies an optional callback, then handleException starts a thread. That thread writes a report
 * of device, app and stack trace details to the app's external files, posts it as multipart form
 * data through OkHttp when an upload URL is set, and shows a toast. Meanwhile the crashing thread
 * sleeps three seconds and kills the process; init must run first, because the report and toast
 * use mContext.
 */
package com.android.base_lib.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * 崩溃捕捉类
 */

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Log tag used when the upload response is logged.
     */
    public static String TAG = "MyCrash";

    private Context mContext;
    /**
     * Empty by default, which makes processError skip the upload.
     */
    private String mUploadUrl = "";
    /**
     * Invoked at the start of every uncaught exception, before the report is written.
     */
    private OnExCallback mOnExCallback;
    private String mLogDir = null;

    /**
     * Returns this for chaining, as init and setUploadUrl do.
     */
    public CrashHandler setOnExCallback(OnExCallback mOnExCallback) {
        this.mOnExCallback = mOnExCallback;
        return this;
    }

    //系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    //CrashHandler实例
    private static CrashHandler instance = new CrashHandler();

    //保证只有一个CrashHandler实例
    private CrashHandler() {
    }

    /**
     * 获取CrashHandler实例 ,单例模式
     */
    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * 初始化
     */
    public CrashHandler init( Context context) {
        // Stored for the report writer and the toast, so it must be set before any crash is
        // handled.
        mContext = context;
        //获取系统默认的UncaughtException处理器
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        //设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
        return this;
    }

    public CrashHandler setUploadUrl( String url) {
        mUploadUrl = url;
        return this;
    }

    public void setSaveDirForLog(String DIR){
        mLogDir = DIR;
    }

    /**
     * Cache for isDebugMode: -1 means not yet computed, 1 means debuggable and 0 means not; it is
     * static, so it is shared across calls.
     */
    private static int sIsDebugMode = -1;

    private boolean isDebugMode( Context p) {
        if (sIsDebugMode == -1) {
            // Computed once from the first Context passed; for example, flags containing
            // FLAG_DEBUGGABLE give 1, and a null ApplicationInfo gives 0.
            sIsDebugMode = (p.getApplicationInfo() != null) && (0 != (p.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) ? 1 : 0;
        }
        return sIsDebugMode == 1;
    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(Thread thread, final Throwable ex) {
        // Runs on the crashing thread before any report work starts.
        if (mOnExCallback != null) {
            mOnExCallback.onExCallback();
        }
        // handleException returns false only for a null throwable, so the saved default handler is
        // used only in that case; otherwise the process is killed.
        if (!handleException(ex) && mDefaultHandler != null) {
            //如果用户没有处理则让系统默认的异常处理器来处理
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            // Gives the report thread three seconds to save, upload and show its toast; any work
            // still running when the process is killed is lost.
            SystemClock.sleep(3000);
            //退出程序 杀死进程
            android.os.Process.killProcess(android.os.Process.myPid());
            // Follows killProcess as a further exit call.
            System.exit(0);
        }
    }

    /**
     * 自定义错误处理,收集错误信息 发送错误报告等操作均在此完成.
     *
     * @param ex
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(final Throwable ex) {
        // With nothing to report, the caller can fall back to the saved default handler.
        if (ex == null) {
            return false;
        }

        try {
            // The report work runs on a new thread because the crashing thread is about to sleep
            // and exit.
            new Thread() {
                @Override
                public void run() {
                    processError(ex);
                    //在此弹出Toast信息.
                    Looper.prepare();
                    Toast toast = Toast.makeText(mContext, "很抱歉,出现异常已上报,请重启!", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    Looper.loop();
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns true whenever ex is non-null, even if starting the thread failed.
        return true;
    }

    /**
     * Stops each running service, from a list of at most 200, whose class name contains this app's
     * package name.
     */
    public void clearAllService( Context mContext) {
        ActivityManager myManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = myManager
                .getRunningServices(200);
        String currentPackName = mContext.getPackageName();
        for (int i = 0; i < runningService.size(); i++) {
            String ser_cn = runningService.get(i).service.getClassName();
            // Uses contains, so any service class name that merely includes the package string
            // also matches.
            if (ser_cn.contains(currentPackName)) {
                Intent intent = new Intent().setComponent(runningService.get(i).service);
                intent.setPackage(currentPackName);
                mContext.stopService(intent);
            }
        }
    }


    private void processError( Throwable ex) {
        // saveReport closes the file before returning it, so the upload sends the complete report.
        File f = saveReport(ex);
        // 报告未能保存时不上传
        if (f != null && !TextUtils.isEmpty(mUploadUrl)) {
            try {
                // Runs synchronously on the report thread; an IOException is printed and otherwise
                // ignored.
                upLoadFile(mUploadUrl, f.getPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Names the report from the package with dots replaced by underscores plus the current
     * milliseconds, so package a.b.c gives a_b_c_<millis>.txt in the Exception folder of external
     * files.
     */
    private File saveReport( Throwable ex) {
        PrintWriter fw = null;
        try {
            String pack = AppUtils.getPackageName(mContext);
            pack = pack.replace(".", "_");
            File dir = mContext.getExternalFilesDir("Exception");
            File f = new File(dir, pack + "_" + System.currentTimeMillis() + ".txt");
            // The header lines go straight to the FileWriter and the stack trace goes through the
            // PrintWriter that wraps it; both land in the same file in write order, and closing
            // the PrintWriter closes both.
            FileWriter fileWriter = new FileWriter(f);
            fw = new PrintWriter(fileWriter);

            // The timestamp uses the device's default locale and time zone.
            fileWriter.append("========Build=" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "==========" + "\n");
            fileWriter.append(String.format("BOARD\t%s\n", Build.BOARD));
            fileWriter.append(String.format("BOOTLOADER\t%s\n", Build.BOOTLOADER));
            fileWriter.append(String.format("BRAND\t%s\n", Build.BRAND));
            fileWriter.append(String.format("CPU_ABI\t%s\n", Build.CPU_ABI));
            fileWriter.append(String.format("CPU_ABI2\t%s\n", Build.CPU_ABI2));
            fileWriter.append(String.format("DEVICE\t%s\n", Build.DEVICE));
            fileWriter.append(String.format("DISPLAY\t%s\n", Build.DISPLAY));
            fileWriter.append(String.format("FINGERPRINT\t%s\n", Build.FINGERPRINT));
            fileWriter.append(String.format("HARDWARE\t%s\n", Build.HARDWARE));
            fileWriter.append(String.format("HOST\t%s\n", Build.HOST));
            fileWriter.append(String.format("ID\t%s\n", Build.ID));
            fileWriter.append(String.format("MANUFACTURER\t%s\n", Build.MANUFACTURER));
            fileWriter.append(String.format("MODEL\t%s\n", Build.MODEL));
            fileWriter.append(String.format("SERIAL\t%s\n", Build.SERIAL));
            fileWriter.append(String.format("PRODUCT\t%s\n", Build.PRODUCT));

            fileWriter.append("========APP==========" + "\n");
            // A missing package only drops the version lines; the exception section is still
            // written.
            try {
                PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                int versionCode = pi.versionCode;
                String versionName = pi.versionName;
                fileWriter.append(String.format("versionCode\t%s\n", versionCode));
                fileWriter.append(String.format("versionName\t%s\n", versionName));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            fileWriter.append("========Exception==========" + "\n");
            // Writes the full trace, including any causes.
            ex.printStackTrace(fw);

            // The finally block closes the writer before the caller receives the file, so the
            // report is complete.
            return f;

        } catch (IOException e1) {
            // A write failure falls through to return null, and processError then skips the
            // upload.
            e1.printStackTrace();
        } finally {
            if (fw != null) {
                fw.close();
            }
        }
        return null;
    }

    /**
     * Streams the report as the raw POST body in 8 KB chunks and logs the response code; errors
     * are printed and both streams are closed.
     */
    private void uploadReport( File f) {
        //以POST方式上传报告文件
        OutputStream os = null;
        InputStream is = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) (new URL(mUploadUrl)).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);

            os = conn.getOutputStream();
            is = new FileInputStream(f);
            byte[] buffer = new byte[1024 * 8];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            Log.d("uploadReport", conn.getResponseCode() + "");

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(os);
            close(is);
        }
    }

    /**
     * Null-tolerant close that prints an IOException instead of throwing it.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 上传日志
     *
     * @param actionUrl 上传地址
     * @param filePath  日志地址
     * @throws IOException
     */
    public void upLoadFile( String actionUrl,  String filePath) throws IOException {
        // An empty URL returns before any request is built.
        if (TextUtils.isEmpty(actionUrl)) {
            return;
        }
        File file = new File(filePath);

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The whole file becomes a form part named "file", carrying the file's own name.
        builder.addFormDataPart("file", file.getName(), fileBody);
        MultipartBody requestBody = builder.build();

        // Each call builds a new client with 60-second connect, read and write timeouts.
        OkHttpClient httpclient = new OkHttpClient().newBuilder()
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .build();

        // Appends a query string that starts with '?', so actionUrl is expected to have none; guid
        // is a fresh uppercase UUID, and remark and workid are fixed.
        String url = actionUrl + "?guid=" + getUUID() + "&remark=bug_android" + "&workid=0";
        Call call = httpclient.newCall(new Request.Builder().url(url).post(requestBody).build());
        // execute blocks until the response arrives, so this must run off the main thread, as it
        // does when processError calls it.
        ResponseBody body = call.execute().body();
        String s = body.string();
        Log.i(TAG, "upLoadFile: " + s);
    }

    public String getUUID() {
        // Gives the standard 8-4-4-4-12 hex group form in uppercase.
        return UUID.randomUUID().toString().toUpperCase();
    }


    /**
     * Receives no details of the throwable; it is only told that a crash is being handled.
     */
    public interface OnExCallback {
        void onExCallback();
    }
}
