/*
 * Builds the settings screen: an optional ad banner, app name and version labels, and rows for
 * share, cache clearing, video config, about, help and feedback. One onClick switch handles all
 * rows. Share, cache size and data clearing go to the presenter, and composeShareImageSuccess,
 * getCacheSizeSuccess and clearAppDataSuccess handle their results by sharing the image or
 * updating the cache label. Clearing data needs two confirmations in sequence. showTip and downApk
 * compare version names and, if the user accepts, download and install an APK while a progress
 * view tracks it. The host must be a SystemActivity.
 */
package com.open.pvq.fragment;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.android.base_lib.BaseFragment;
import com.android.base_lib.utils.AppUtils;
import com.android.base_lib.utils.ConvertUtils;
import com.android.base_lib.utils.ScreenUtils;
import com.android.base_lib.utils.ShareUtils;
import com.android.base_lib.utils.ToastUtils;
import com.android.base_lib.utils.Utils;
import com.open.pvq.dialog.AboutDialog;
import com.forever.web_view_lib.WebViewActivity;
import com.open.pvq.R;
import com.open.pvq.act.SystemActivity;
import com.open.pvq.ad.AdCode;
import com.open.pvq.ad.AdConfigManager;
import com.open.pvq.ad.AdvertFlow;
import com.open.pvq.api.bean.AppVersionBean;
import com.open.pvq.fragment.cpm.SettingContract;
import com.open.pvq.fragment.cpm.SettingPresenter;
import com.open.pvq.utils.DownFileUtils;
import com.open.pvq.views.DownProgressView;
import com.open.pvq.views.FunctionButtonA;

import java.io.File;

/**
 * The fragment is its own click listener, so every row in initViews routes to the single onClick
 * below.
 */
public class SettingFragment extends BaseFragment<SettingPresenter> implements View.OnClickListener, SettingContract.View {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Set in initData by casting the host context.
     */
    private SystemActivity mActivity;
    /**
     * Looked up only when a download starts, in onPre.
     */
    private DownProgressView mDpv;

    public static SettingFragment newInstance(String param1, String param2) {
        SettingFragment fragment = new SettingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected void initPresenter() {
        mPresenter = new SettingPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void initViews() {
        // The banner is shown only when the system ad config reports its status as on.
        if (AdConfigManager.getSystem().isStatus()) {
            AdvertFlow adFlowView = findViewById(R.id.ad_flow_view);
            //算上padding
            int width = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(mContext, 0);
            adFlowView.show(width, AdCode.getInstance().getCodeStream());
        }
        ((FunctionButtonA) findViewById(R.id.fb_about_us)).setTitle("关于" + AppUtils.getAppName(mContext));
        ((FunctionButtonA) findViewById(R.id.fb_version)).setDesc("V" + AppUtils.getAppVersionName());
        findViewById(R.id.fb_version).setOnClickListener(this);
        findViewById(R.id.fb_share).setOnClickListener(this);
        findViewById(R.id.fb_clear_all_cache).setOnClickListener(this);
        findViewById(R.id.fb_video_config).setOnClickListener(this);
        findViewById(R.id.fb_about_us).setOnClickListener(this);
        findViewById(R.id.fb_use_desc).setOnClickListener(this);
        findViewById(R.id.fb_feedback).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void initData() {
        // Throws if the host is not a SystemActivity.
        mActivity = ((SystemActivity) mContext);
        // Falls back to a new presenter if none is set, so getCacheSize always has a target; its
        // result comes back through getCacheSizeSuccess.
        if (mPresenter == null) {
            mPresenter = new SettingPresenter();
        }
        mPresenter.getCacheSize();
    }

    @Override
    public void showLoading() {
        showLoadingContentView();
    }

    @Override
    public void dismissLoading() {
        showContentView();
    }

    @Override
    public void toast(String text) {
        ToastUtils.show(text);
    }

    @Override
    public void onClick(View v) {
        // Shared by the three cases that launch SystemActivity.
        Intent intent = null;
        Bundle bundle = null;
        switch (v.getId()) {
            case R.id.fb_version:
                // This row only shows a toast; it does not go through showTip.
                toast("已是最新版本!");
                break;
            case R.id.fb_share:
                // The presenter builds a share image for this address, and
                // composeShareImageSuccess passes the finished file to the system share flow.
                mPresenter.composeShareImage("http://203.0.113.10/share");
                break;
            case R.id.fb_clear_all_cache:
                showDialog();
                break;
            case R.id.fb_video_config:
                //视频配置
                intent = new Intent(mContext, SystemActivity.class);
                bundle = new Bundle();
                bundle.putInt("KEY_OPEN_TYPE", SystemActivity.VIDEO_CONFIG);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.fb_about_us:
                //关于我们
                intent = new Intent(mContext, SystemActivity.class);
                bundle = new Bundle();
                bundle.putInt("KEY_OPEN_TYPE", SystemActivity.ABOUT_US);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.fb_use_desc:
                //使用帮助
                String url = "file:///android_asset/help.html";
                com.forever.web_view_lib.WebViewActivity.loadUrl(mContext, url, "");
                break;
            case R.id.fb_feedback:
                //反馈建议
                intent = new Intent(mContext, SystemActivity.class);
                bundle = new Bundle();
                bundle.putInt("KEY_OPEN_TYPE", SystemActivity.FEEDBACK);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    /**
     * The first dialog's confirm only opens a second dialog; nothing is deleted until
     * showDeleteDialog is confirmed.
     */
    private void showDialog() {
        AboutDialog
                .getInstance(mContext)
                .setTitleText("重要提醒")
                .setTitleTextColor(Color.RED)
                .setContentText("此操作将删除所有文件且不可恢复!")
                .setSubContentText("冷静30秒后,弹出是否清除功能!")
                .setSubmitTitleText("冷静30秒")
                .setCancelTitleText("取消")
                .setOnAboutDialogConsentListener(new AboutDialog.OnAboutDialogConsentListener() {
                    @Override
                    public void onSure() {
                        super.onSure();
                        showDeleteDialog();
                    }
                }).show();
    }

    /**
     * Confirming calls clearAppData, and clearAppDataSuccess then writes the new size into the
     * cache row.
     */
    private void showDeleteDialog() {
        AboutDialog.getInstance(mContext)
                .setTitleText("删除项目")
                .setTitleTextColor(Color.RED)
                .setContentText("是否确认清空本软件产生的所有数据!")
                .setSubmitTitleText("确认删除")
                .setCancelTitleText("取消")
                .setOnAboutDialogConsentListener(new AboutDialog.OnAboutDialogConsentListener() {
                    @Override
                    public void onSure() {
                        super.onSure();
                        mPresenter.clearAppData();
                    }
                })
                .show();
    }

    /**
     * Both version names are converted to ints and compared. The upgrade dialog appears only if
     * the remote value is strictly larger; an equal or smaller value shows the up-to-date toast.
     */
    private void showTip(final AppVersionBean.DataBean dataBean) {
        String appVersionName = AppUtils.getAppVersionName();
        int newVersion = ConvertUtils.versionConvert2IntUtils(dataBean.getVersionName());
        int localVersion = ConvertUtils.versionConvert2IntUtils(appVersionName);
        if (newVersion > localVersion) {
            AboutDialog
                    .getInstance(mContext)
                    .setTitleText("升级提醒!")
                    .setContentText(dataBean.getDesc())
                    .setCancelTitleText("下次升级")
                    .setOnAboutDialogConsentListener(new AboutDialog.OnAboutDialogConsentListener() {
                        @Override
                        public void onSure() {
                            super.onSure();
                            String url = dataBean.getUrl();
                            downApk(url);
                        }
                    }).show();
        } else {
            toast("已是最新版本!");
        }
    }

    private void downApk(String url) {
        // The context held by DownFileUtils is cast to Application, so it must be the application
        // context or the cast throws.
        Context context = DownFileUtils.getInstance().getContext();
        Application application = (Application) context;

        DownFileUtils.getInstance()
                .load(application)
                .setOnDownFileListener(new DownFileUtils.OnDownFileListener() {
                    @Override
                    public void onPre() {
                        // The progress view is found here, and onProgress and onComplete use it,
                        // so they rely on onPre running first.
                        mDpv = findViewById(R.id.dpv);
                        mDpv.setVisibility(View.VISIBLE);
                        // A maximum of 100 makes progress values a 0 to 100 scale.
                        mDpv.setMaxProgress(100);
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(int progress) {
                        mDpv.setProgress(progress);
                    }

                    @Override
                    public void onStop() {
                        ToastUtils.show("下载已取消!");
                    }

                    @Override
                    public void onComplete(String path) {
                        toast("下载完成");
                        mDpv.setInstallPath(path);
                        // Installation is started with the application context from Utils on the
                        // downloaded file.
                        DownFileUtils.getInstance().installAPK(Utils.getContext(), new File(path));
                    }
                })
                .executeDown(url);
    }

    @Override
    public void getCacheSizeSuccess(String size) {
        // Shows the size reported by the presenter on the cache row.
        updateCacheSize(size);
    }

    @Override
    public void clearAppDataSuccess(String size) {
        // After clearing, the presenter reports the remaining size, which replaces the label in
        // the same way.
        updateCacheSize(size);
    }

    @Override
    public void composeShareImageSuccess(File file) {
        ShareUtils.shareImage(mContext, file, "share");
    }

    /**
     * Rewrites the cache row's description; it is public, so callers outside this fragment can
     * update the label too.
     */
    public void updateCacheSize(String size) {
        ((FunctionButtonA) findViewById(R.id.fb_clear_all_cache)).setDesc(size);
    }
}
