/*
 * Hosts one of several system screens in a single activity, chosen by the integer passed under the
 * "KEY_OPEN_TYPE" intent extra. initParams stores that integer in mType, and initView and
 * doBusiness then branch on it to set the top bar title and to place the matching fragment into
 * the fragment container. showTip compares the installed version with a server-provided one and,
 * when the server's is newer, offers an update. It offers it through either a dialog or a top
 * snackbar, chosen by the saved auto-update preference. Both offers start the same download flow,
 * which drives the progress view and finishes by launching the APK install.
 */
package com.open.pvq.act;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;


import com.android.base_lib.BaseActivity;
import com.android.base_lib.utils.AppUtils;
import com.android.base_lib.utils.ConvertUtils;
import com.android.base_lib.utils.ShareReferenceSaver;
import com.android.base_lib.utils.StatusUtils;
import com.android.base_lib.utils.ToastUtils;
import com.android.base_lib.utils.Utils;
import com.open.pvq.dialog.AboutDialog;
import com.android.top_snackbar_lib.TopSnackbar;
import com.open.pvq.R;
import com.open.pvq.api.bean.AppVersionBean;
import com.open.pvq.fragment.AboutUsFragment;
import com.open.pvq.fragment.FeedbackFragment;
import com.open.pvq.fragment.MenuFragment;
import com.open.pvq.fragment.SettingFragment;
import com.open.pvq.fragment.VerifyDataFragment;
import com.open.pvq.fragment.VerifyDataPcFragment;
import com.open.pvq.fragment.VideoConfigFragment;
import com.open.pvq.utils.DownFileUtils;
import com.open.pvq.views.DownProgressView;

import java.io.File;

/**
 * The constants below are the values callers put under "KEY_OPEN_TYPE"; each selects one title and
 * one fragment, and any other value leaves the activity with no title change and an empty fragment
 * container.
 */
public class SystemActivity extends BaseActivity {
    // //功能菜单
    public static final int FUNCTION_MENU = -1;
    // //设置中心
    public static final int SETTING = 0;
    //// 意见反馈
    public static final int FEEDBACK = 1;
    //设置录像参数
    public static final int VIDEO_CONFIG = 2;
    //关于
    public static final int ABOUT_US = 3;
    //验证资料手机端
    public static final int VERIFY_DATA_PAGER = 4;
    //验证资料Pc端
    public static final int VERIFY_DATA_PAGER_PC = 5;

    /**
     * Screen selector read once from the intent; initView and doBusiness both depend on it, so
     * initParams must have run before either of them.
     */
    private int mType;
    /**
     * Download progress view, looked up in initView and again in each onPre callback before it is
     * made visible.
     */
    private DownProgressView mDpv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes true to the shared status bar helper before the layout is inflated.
        StatusUtils.getInstance().setStatusTextColor1(true, this);
        setContentView(R.layout.activity_system);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public void initParams(Bundle params) {
        // Falls back to FUNCTION_MENU (-1) when the extra is absent, so a plain launch without
        // extras opens the function menu.
        mType = getIntent().getIntExtra("KEY_OPEN_TYPE", FUNCTION_MENU);
    }

    @Override
    public void initView() {
        mDpv = findViewById(R.id.dpv);
        // Every branch shows the back icon; only the title text differs, except ABOUT_US, which
        // also changes the title font.
        if (mType == FUNCTION_MENU) {
            setTopBarTitle("功能菜单").setIcBackVisibilityState(View.VISIBLE);
        } else if (mType == SETTING) {
            setTopBarTitle("设置中心").setIcBackVisibilityState(View.VISIBLE);
        } else if (mType == FEEDBACK) {
            setTopBarTitle("意见反馈").setIcBackVisibilityState(View.VISIBLE);
        } else if (mType == VIDEO_CONFIG) {
            setTopBarTitle("设置录像参数").setIcBackVisibilityState(View.VISIBLE);
        } else if (mType == ABOUT_US) {
            // Loads the typeface from the bundled asset on each call; the title becomes "关于"
            // followed by the application name.
            Typeface face = Typeface.createFromAsset(getAssets(), "fonts/huawenxinkai.ttf");
            setTopBarTitle("关于" + AppUtils.getAppName(this)).setTopBarTitleTypeface(face).setIcBackVisibilityState(View.VISIBLE);
        } else if (mType == VERIFY_DATA_PAGER) {
            setTopBarTitle("手机验证").setIcBackVisibilityState(View.VISIBLE);
        } else if (mType == VERIFY_DATA_PAGER_PC) {
            setTopBarTitle("PC-验证").setIcBackVisibilityState(View.VISIBLE);
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // Same branch order as initView, so the title and the fragment always agree; each fragment
        // is created with two empty string arguments.
        if (mType == FUNCTION_MENU) {
            replaceFragment(R.id.fragment_container, MenuFragment.newInstance("", ""));
        } else if (mType == SETTING) {
            replaceFragment(R.id.fragment_container, SettingFragment.newInstance("", ""));
        } else if (mType == FEEDBACK) {
            replaceFragment(R.id.fragment_container, FeedbackFragment.newInstance("", ""));
        } else if (mType == VIDEO_CONFIG) {
            replaceFragment(R.id.fragment_container, VideoConfigFragment.newInstance("", ""));
        } else if (mType == ABOUT_US) {
            replaceFragment(R.id.fragment_container, AboutUsFragment.newInstance("", ""));
        } else if (mType == VERIFY_DATA_PAGER) {
            replaceFragment(R.id.fragment_container, VerifyDataFragment.newInstance("", ""));
        } else if (mType == VERIFY_DATA_PAGER_PC) {
            replaceFragment(R.id.fragment_container, VerifyDataPcFragment.newInstance("", ""));
        }
    }

    @Override
    public void setListener() {

    }

    /**
     * Loading is shown and hidden by swapping the base activity's content loading view and content
     * view.
     */
    @Override
    public void showLoading() {
        showContentLoadingView();
    }

    @Override
    public void dismissLoading() {
        showContentView();
    }

    @Override
    public void toast(String msg) {
        ToastUtils.show(msg);
    }

    /**
     * Converts both the installed version name and data.getVersionName() with the same
     * ConvertUtils routine. Only a strictly greater server number triggers a prompt, so equal or
     * older versions do nothing.
     */
    public void showTip(AppVersionBean.DataBean data) {

        String appVersion = AppUtils.getAppVersionName();
        int localVersion = ConvertUtils.versionConvert2IntUtils(appVersion);
        int newVersion = ConvertUtils.versionConvert2IntUtils(data.getVersionName());
        if (newVersion > localVersion) {

            // The saved "KEY_AUTO_UPDATE_TOGGLE" preference chooses the prompt style: true shows a
            // confirmation dialog, false shows a dismissible top snackbar.
            if (ShareReferenceSaver.getAutoUpdate(Utils.getContext(), "KEY_AUTO_UPDATE_TOGGLE")) {
                //弹窗提示!
                AboutDialog.getInstance(this)
                        .setTitleText("升级提醒!")
                        .setContentText(data.getDesc())
                        .setCancelTitleText("下次升级")
                        .setOnAboutDialogConsentListener(new AboutDialog.OnAboutDialogConsentListener() {
                            @Override
                            public void onSure() {
                                super.onSure();

                                String url = data.getUrl();
                                // The download helper's own stored context is cast to Application
                                // and passed back to load, so that context must be an Application
                                // instance or this cast throws.
                                Application application = (Application) DownFileUtils.getInstance().getContext();
                                DownFileUtils.getInstance().load(application).setOnDownFileListener(new DownFileUtils.OnDownFileListener() {
                                    @Override
                                    public void onPre() {
                                        toast("开始下载");

                                        // Re-finds the progress view before showing it, then sets
                                        // its maximum to 100, the scale onProgress values are
                                        // drawn against.
                                        mDpv = findViewById(R.id.dpv);
                                        mDpv.setVisibility(View.VISIBLE);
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
                                        // After recording the path on the progress view, hands the
                                        // downloaded file straight to the installer using the
                                        // global application context.
                                        DownFileUtils.getInstance().installAPK(Utils.getContext(), new File(path));
                                    }
                                }).executeDown(url);
                            }
                        })
                        .show();
            } else {
                // Anchored to the snack_root view and shown for 4000 ms; the download only starts
                // if the user taps the "更新" action within that time.
                TopSnackbar.make(findViewById(R.id.snack_root), "有新版本: V " + data.getVersionName(), 4000)
                        .setAction("更新", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String url = data.getUrl();
                                Application application = (Application) DownFileUtils.getInstance().getContext();
                                // Identical download listener to the dialog path, so changes to
                                // progress or install handling must be made in both places.
                                DownFileUtils.getInstance().load(application).setOnDownFileListener(new DownFileUtils.OnDownFileListener() {
                                    @Override
                                    public void onPre() {
                                        toast("开始下载");

                                        mDpv = findViewById(R.id.dpv);
                                        mDpv.setVisibility(View.VISIBLE);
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
                                        DownFileUtils.getInstance().installAPK(Utils.getContext(), new File(path));
                                    }
                                }).executeDown(url);
                            }
                        })
                        .show();
            }
        }
    }

    /**
     * Returns the activity itself as the view context.
     */
    @Override
    public Context getContext() {
        return this;
    }
}
