/*
 * Builds Android share intents for text, images, files and multi-image sends, and opens them
 * through the system chooser. Files are exposed as content URIs by getFileUri, which relies on a
 * FileProvider whose authority is the package name plus ".provider". shareFile and shareWx run
 * their lookups on a new thread and switch to the main thread to start activities or show toasts.
 * share and shareFile build one explicit intent per resolved activity, passing the first as the
 * chooser target and the rest as EXTRA_INITIAL_INTENTS.
 */
package com.android.base_lib.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 系统分享方法的封装 类
 */

public class ShareUtils {
    /**
     * SHARE_WX is the package that receives URI read grants in getFileUri and is the explicit
     * target in shareWx.
     */
    public static final String SHARE_WX = "com.tencent.mm";
    public static final String SHARE_QQ = "com.tencent.mobileqq";

    /**
     * Offers every app that handles text/plain, with no target restriction.
     */
    public static void shareText(Context context, String content) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "分享");
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);
        // Unlike shareImage, no FLAG_ACTIVITY_NEW_TASK is set here, so the context is expected to
        // be an Activity.
        context.startActivity(Intent.createChooser(shareIntent, "分享"));
    }

    /**
     * @param context
     * @param image:file路径
     * @param title:标题*                                                    */
    public static void shareImage(Context context, File image, String title) {
        // A null or missing file only shows a toast; nothing is started.
        if (image == null || !image.exists()) {
            ToastUtils.show("分享文件不存在");
            return;
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // getFileUri runs only after the existence check, so EXTRA_STREAM gets a non-null content
        // URI here.
        shareIntent.putExtra(Intent.EXTRA_STREAM, getFileUri(context, image));
        shareIntent.setType("image/jpeg");
        // setFlags replaces any earlier flags, so it has to come before the two addFlags calls;
        // NEW_TASK lets a non-activity context start the chooser.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        context.startActivity(Intent.createChooser(shareIntent, title));
    }

    /**
     * Returns null for a null or missing file; otherwise it returns a FileProvider content URI,
     * and getUriForFile throws IllegalArgumentException for a file outside the provider's
     * configured paths.
     */
    public static Uri getFileUri(Context context, File image) {
        if (image != null && image.exists()) {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", image);

            // Read access is granted explicitly only to SHARE_WX; other receivers rely on the
            // grant flags carried by the intent.
            context.grantUriPermission(SHARE_WX, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return uri;
        }
        return null;
    }

    public static void shareFile(final Context context, final File file) {
        // The map step, run on a new thread, emits one of three things: a List of targeted
        // intents, a String message to toast, or null when no activity handles the MIME type, in
        // which case nothing is shown.
        Observable.just(file).map(new Func1<File, Object>() {
            @Override
            public Object call(File file) {
                if (file == null || !file.exists()) {
                    return "分享文件不存在";
                }
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType(getMimeType(file.getAbsolutePath()));
                List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (!resInfo.isEmpty()) {
                    List<Intent> targetedShareIntents = new ArrayList<Intent>();

                    // Each resolved activity gets its own explicit intent carrying the same stream
                    // URI and type, so the list is as long as the query result.
                    for (ResolveInfo info : resInfo) {
                        Intent targeted = new Intent(android.content.Intent.ACTION_SEND);
                        targeted.putExtra(Intent.EXTRA_STREAM, getFileUri(context, file));

                        targeted.setType(getMimeType(file.getAbsolutePath()));
                        ActivityInfo activityInfo = info.activityInfo;
                        targeted.putExtra(Intent.EXTRA_SUBJECT, "分享文件");
                        targeted.setPackage(activityInfo.packageName);
                        // setClassName pins the exact activity, so each chooser entry is that
                        // component and is not resolved again.
                        targeted.setClassName(activityInfo.packageName, info.activityInfo.name);
                        Context appContext = context.getApplicationContext();
                        PackageManager packageManager = appContext.getPackageManager();
                        String appName = info.activityInfo.applicationInfo.loadLabel(packageManager).toString();
                        String label = info.loadLabel(packageManager).toString();

                        if (appName.equals("微信") && label.contains("发送给朋友")) {
                        } else if (appName.equals("QQ") && label.contains("发送给好友")) {
                        } else if (appName.equals("蓝牙") && label.contains("蓝牙")) {
                        } else if (appName.equals("钉钉") && label.contains("钉钉")) {
                        } else {

                        }

                        targetedShareIntents.add(targeted);
                    }
                    if (targetedShareIntents.size() > 0) {
                        return targetedShareIntents;
                    } else {
                        return "找不到可分享的应用组件";
                    }
                } else {
                    return null;
                }
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object msg) {
                        // Runs on the main thread because of observeOn, so starting the chooser
                        // and showing toasts happen there.
                        if (msg instanceof List) {
                            List<Parcelable> list = (List<Parcelable>) msg;
                            // Removing index 0 makes that intent the main target so it is not
                            // repeated among the initial intents; for example, three resolved
                            // activities give one target plus two EXTRA_INITIAL_INTENTS.
                            Intent chooser = Intent.createChooser(((Intent) list.remove(0)), "分享文件");
                            if (chooser == null) {
                                Toast.makeText(Utils.getContext(), "找不到可分享的应用组件", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The flags go on the chooser itself because it is started from the
                            // captured context, which may not be an Activity.
                            chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            chooser.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, list.toArray(new Parcelable[0]));
                            try {
                                context.startActivity(chooser);
                            } catch (android.content.ActivityNotFoundException ex) {
                                Toast.makeText(Utils.getContext(), "找不到可分享的应用组件", Toast.LENGTH_SHORT).show();
                            }
                        } else if (msg instanceof String) {
                            // A String result is one of the messages from the map step, shown as a
                            // short toast.
                            Toast.makeText(Utils.getContext(), (String) msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    public static void shareWx(final Context context, final List<String> paths) {
        // Only the install check runs off the main thread, and its result is whether SystemUtils
        // reports SHARE_WX as installed.
        Observable.just(paths).map(new Func1<List<String>, Boolean>() {
            @Override
            public Boolean call(List<String> strings) {
                // Logs the label of every installed package before the check.
                getInstallApps();
                return SystemUtils.getInstance().isPackageInstalled(Utils.getContext(), SHARE_WX);
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            Intent intent = new Intent();
                            ArrayList<Uri> imageList = new ArrayList<>();
                            // Converts each path to a content URI, keeping list order.
                            for (String path :
                                    paths) {
                                try {
                                    context.getApplicationInfo();
                                    File file = new File(path);
                                    imageList.add(getFileUri(context, file));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    File file = new File(path);
                                    imageList.add(getFileUri(context, file));
                                }
                            }
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Targets a fixed activity class inside SHARE_WX with
                            // ACTION_SEND_MULTIPLE, so all URIs go out in one send.
                            ComponentName comp = new ComponentName(SHARE_WX, "com.tencent.mm.ui.tools.ShareImgUI");
                            intent.setPackage(SHARE_WX);
                            intent.setComponent(comp);
                            intent.setType("image/*");
                            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            // EXTRA_STREAM carries an ArrayList of URIs, the form
                            // ACTION_SEND_MULTIPLE expects.
                            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageList);//imageList为要分享的多个图片集合
                            context.startActivity(Intent.createChooser(intent, "防伪相机"));
                        } else {
                            // When SHARE_WX is not installed, no intent is built and the user sees
                            // only a long toast.
                            Toast.makeText(Utils.getContext(), "您需要安装微信客户端", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                });
    }

    //获取应用程序名称
    public static void getInstallApps() {
        // Queries every installed package and logs its label; it returns nothing and changes no
        // state.
        PackageManager pm = Utils.getContext().getPackageManager();
        //获取手机内所有应用
        List<PackageInfo> packlist = pm.getInstalledPackages(0);
        for (int i = 0; i < packlist.size(); i++) {
            PackageInfo pak = packlist.get(i);
            Log.i("isPackageInstalled", "isPackageInstalled: " + pak.applicationInfo.loadLabel(pm).toString());
        }
    }

    private static String getMimeType(String filePath) {
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        String type = "*/*";
        if (filePath != null) {
            try {
                retr.setDataSource(filePath);
                type = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            } catch (RuntimeException ex) {
            }
        }
        try {
            // release is attempted even when setDataSource failed, and its IOException is ignored.
            retr.release();
        } catch (IOException ex) {
        }
        return type;
    }

    /**
     * Shares text to a filtered set of targets; the text starts with the app name from AppUtils,
     * then a blank line, then msg.
     */
    public static void share(final Context ct, String msg) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain"); //分享发送的是文本
        List<ResolveInfo> resInfo = ct
                .getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        Log.d("tag", "" + resInfo.size());
        if (!resInfo.isEmpty()) {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();

            for (ResolveInfo info : resInfo) {
                Intent targeted = new Intent(android.content.Intent.ACTION_SEND);
                targeted.setType("text/plain");
                ActivityInfo activityInfo = info.activityInfo;

                Log.v("logcat", "packageName=" + activityInfo.packageName
                        + "Name=" + activityInfo.name);

                targeted.putExtra(Intent.EXTRA_TEXT, "来自《" + AppUtils.getAppName(ct) + "APP》的分享\n\n" + msg);

                targeted.putExtra(Intent.EXTRA_SUBJECT, "主题");
                targeted.setPackage(activityInfo.packageName);
                targeted.setClassName(activityInfo.packageName, info.activityInfo.name);
                Context appContext = ct.getApplicationContext();
                PackageManager packageManager = appContext.getPackageManager();
                String name = info.activityInfo.applicationInfo.loadLabel(packageManager).toString();
                // Keeps an activity only when its application label and activity label match these
                // fixed strings; the fourth application label is kept whatever its activity label
                // is.
                if ((name.equals("微信") && !info.loadLabel(packageManager).toString().contains("添加到微信收藏"))
                        || (name.equals("QQ") && info.loadLabel(packageManager).toString().contains("发送给好友"))
                        || (name.equals("微博") && info.loadLabel(packageManager).toString().contains("微博"))
                        || (name.equals("QQ空间"))
                        ) {
                    targetedShareIntents.add(targeted);
                }
            }

            if (targetedShareIntents.size() > 0) {

                Intent chooser = Intent.createChooser(targetedShareIntents.remove(0), "选择分享");
                if (chooser == null) return;

                // The intents left after the removal above become extra chooser entries.
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[0]));
                try {
                    ct.startActivity(chooser);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(ct, "找不到该分享应用组件", Toast.LENGTH_SHORT).show();
                }
            } else {
                // A non-empty query with no label match shows this toast, while an empty query
                // result shows nothing.
                Toast.makeText(ct, "找不到可分享的应用组件", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Narrows the text/plain intent when names are given: packageName plus className set an
     * explicit component, packageName alone limits it to that package, and otherwise any text
     * handler is offered.
     */
    public static void shareUrl(Context context, String packageName, String className,
                                String url, String title, String info) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");// 分享类型
        // 指定发送到某个应用
        if (stringCheck(className) && stringCheck(packageName)) {
            shareIntent.setComponent(new ComponentName(packageName, className));
        } else if (stringCheck(packageName)) {
            shareIntent.setPackage(packageName);
        }
        // The url is sent as the body text.
        shareIntent.putExtra(Intent.EXTRA_TEXT, url);
        if (title != null && !TextUtils.isEmpty(title)) {
            shareIntent.putExtra(Intent.EXTRA_TITLE, title);
        }
        // info becomes the subject only when it is non-empty.
        if (info != null && !TextUtils.isEmpty(info)) {
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, info);
        }
        shareIntent.putExtra(Intent.EXTRA_TITLE, title);
        context.startActivity(Intent.createChooser(shareIntent, "分享到："));
    }


    /**
     * True only for a non-null, non-empty string; for example, "" gives false and " " gives true.
     */
    public static boolean stringCheck(String mString) {
        return mString != null && !TextUtils.isEmpty(mString);

    }
}
