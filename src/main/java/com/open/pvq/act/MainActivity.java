/*
 * The app's main camera screen. It asks for camera and microphone permission, then sets up a
 * CameraView: a tap on the round button takes a picture, a long press records a clip capped by
 * setMaxTime, and the iv_record toggle starts and stops recording by itself. Each finished photo
 * or video is saved, inserted as a database row through greenDAO's async session, tagged with
 * RSA-encrypted JSON metadata, and appended to tempFileList, which the preview popup lists. A free
 * count stored as "vip_count" (default 10) drops by one when a long-press clip ends. It rises by
 * 10 when the reward screen returns RESULT_OK with data. Two watermark views share mMarkBean and
 * are resized and rotated together. The launcher is registered in onCreate, initCamera runs only
 * after permission is granted, and initView and configCameraSize run only once the camera reports
 * it has opened.
 */
package com.open.pvq.act;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.transition.Fade;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.PopupWindowCompat;
import androidx.exifinterface.media.ExifInterface;

import com.alibaba.fastjson.JSON;
import com.android.base_lib.listener.OnPermissionsCallback;
import com.android.base_lib.utils.ActivityUtils;
import com.android.base_lib.utils.AnimationUtil;
import com.android.base_lib.utils.FileUtil;
import com.android.base_lib.utils.FileUtils;
import com.android.base_lib.utils.HttpUtils;
import com.android.base_lib.utils.IntentUtils;
import com.android.base_lib.utils.RSAUtil;
import com.android.base_lib.utils.RSAUtils;
import com.android.base_lib.utils.ScreenUtils;
import com.android.base_lib.utils.ShareReferenceSaver;
import com.android.base_lib.utils.TimeUtils;
import com.android.base_lib.utils.ToastUtils;
import com.android.base_lib.utils.Utils;
import com.android.top_snackbar_lib.TopSnackbar;
import com.bumptech.glide.Glide;
import com.open.pvq.R;
import com.open.pvq.ad.AdConfigManager;
import com.open.pvq.ad.AdInsert;
import com.open.pvq.ad.AdvertBanner;
import com.open.pvq.ad.RewardActivity;
import com.open.pvq.beans.MarkBean;
import com.open.pvq.beans.MetaDataBean;
import com.open.pvq.db.help.DatabaseManager;
import com.open.pvq.db.table.Screenshot;
import com.open.pvq.db.table.Video;
import com.open.pvq.db.table.VideoDao;
import com.open.pvq.dialog.AboutDialog;
import com.open.pvq.dialog.MarkEditFragment;
import com.open.pvq.dialog.MarkTemplateDialog;
import com.open.pvq.utils.LocationUtils;
import com.open.pvq.utils.PowerSettingUtils;
import com.open.pvq.utils.PvqUtils;
import com.open.pvq.utils.StorageSpaceUtils;
import com.open.pvq.utils.VideoUtils;
import com.open.pvq.views.CircleButtonView;
import com.open.pvq.views.DownProgressView;
import com.open.pvq.views.ResPreviewPop;
import com.open.pvq.views.VideoMarkView;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.controls.Audio;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Mode;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jcodec.containers.mp4.boxes.MetaValue;
import org.jcodec.movtool.MetadataEditor;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The View.OnClickListener override at the end of the class is empty; each control gets its own
 * listener instead. The PermissionCallbacks interface lets EasyPermissions route request results
 * back into onPermissionsGranted and onPermissionsDenied.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private static final String TAG = "MainActivity";

    /**
     * Both entries must be granted: checkPhonePermission is true only when every permission in
     * this array is held.
     */
    String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO};

    private CircleButtonView mCircleButton;
    private ImageView mIvRecord;
    private ConstraintLayout mClRoot;
    private AnimatorSet mAnimatorSet;
    private DownProgressView mDpv;

    /**
     * Both watermark views always get the same layout and the same MarkBean. Only the copy's
     * inflated view gets the click listener that opens the edit dialog.
     */
    private VideoMarkView mVideoMarkView;
    private VideoMarkView mVideoMarkViewCopy;
    /**
     * Assigned in initView and hidden in onVideoRecordingEnd.
     */
    private View mViewState;
    private CameraView mCamera;
    /**
     * initConfig overwrites this when the stored duration index is unset (-1, giving 15) or is 0
     * to 4. The value is then handed to CircleButtonView.setMaxTime.
     */
    private int mRecordVideoTime = 15 * 1000;

    /**
     * Holds the watermark content. Its latitude and longitude are also passed to
     * CameraView.setLocation before every picture snapshot.
     */
    private MarkBean mMarkBean = null;
    /**
     * 相机预览高宽差的一半
     */
    private int mMargin;

    /**
     * Only the callback from the latest requestPhonePermission call receives results; an earlier
     * one is replaced.
     */
    private OnPermissionsCallback mOnPermissionsCallback;
    /**
     * Stays null unless ads are enabled and the user has agreed, which is why the lifecycle
     * methods check it.
     */
    private AdvertBanner mAdvertBanner;
    /**
     * Stays null when initAd is not called, and updateVipCount depends on that.
     */
    private TextView mTvVipCount;
    private TextView mTvRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is pushed onto ActivityUtils' stack first, then PermissionsActivity is
        // finished by class name once this screen has its layout.
        ActivityUtils.addToStack(this);
        // initWindow calls requestWindowFeature, which Android only accepts before content is
        // added, so it must come before setContentView.
        initWindow();

        setContentView(R.layout.activity_main);

        ActivityUtils.finishActivity(PermissionsActivity.class.getName());

        // The launcher is registered whatever the ad config: every path that launches the reward
        // screen depends on it, including the free-count dialog when ads are off.
        mStartActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Only RESULT_OK with a non-null data intent grants the reward. Any other
                    // result, such as backing out of the ad, shows a dialog that offers to launch
                    // it again.
                    if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                        // 累加十次的次数
                        int vipCount = ShareReferenceSaver.getInt(this, "vip_count", 10);
                        // Example: a stored count of 3 becomes 13; with nothing stored, the
                        // default 10 is read and 20 is saved.
                        ShareReferenceSaver.saveInt(this, "vip_count", vipCount + 10);

                        toast("奖励已成功领取");
                        updateVipCount();
                    } else {
                        // Confirming relaunches the same reward intent through this same launcher,
                        // so its result comes back into this lambda again.
                        AboutDialog.getInstance(this)
                                .setTitleText("温馨提醒")
                                .setContentText("完整浏览视频广告后方可得到奖励，是否确认浏览？")
                                .setContentTextStyle()
                                .setSubmitTitleText("确认")
                                .setCancelTitleText("取消")
                                .setOnAboutDialogConsentListener(new AboutDialog.OnAboutDialogConsentListener() {
                                    @Override
                                    public void onSure() {
                                        super.onSure();
                                        Intent intent = new Intent(MainActivity.this, RewardActivity.class);
                                        intent.putExtra("OPEN_DATA", 1L);
                                        mStartActivityLauncher.launch(intent);
                                    }

                                    @Override
                                    public void onCancel() {
                                        super.onCancel();

                                    }
                                }).show();
                    }
                });

        // When the system ad config is off, initAd never runs, so no banner is shown and the
        // free-count label is never bound.
        if (AdConfigManager.getSystem().isStatus()) {
            initAd();
        }
        // With permission already held, the camera is set up straight away. Otherwise the saved
        // "show_power_dialog" flag decides between placeholder listeners and the permission
        // dialog.
        if (checkPhonePermission(permissions)) {
            initCamera();
        } else {
            // 用户曾取消授权时只设置点击监听，否则弹出权限授权弹窗
            if (ShareReferenceSaver.getBool(this, "show_power_dialog")) {
                initClickListener();
            } else {
                showPowerDialog();
            }
        }

        // Runs after the permission branch, so for btn_dir and btn_dir_menu its handlers replace
        // the ones initClickListener installed. initView later reassigns both again once the
        // camera opens.
        initTempView();
        initLeftView();
        mDpv = findViewById(R.id.dpv);

        mVideoMarkView = findViewById(R.id.vmv);
        mVideoMarkViewCopy = findViewById(R.id.vmv_copy);

        // Both views start from mark_view_0. Only the copy's returned child gets the click
        // handler.
        mVideoMarkView.replaceView(R.layout.mark_view_0);
        View markView = mVideoMarkViewCopy.replaceView(R.layout.mark_view_0);
        initMarkViewListener(markView);
        // A fresh, empty bean; showDialog replaces it with any non-null edit result.
        mMarkBean = new MarkBean();
    }

    /**
     * The free-count label and reward button are bound whenever this runs; only the banner and the
     * interstitial depend on the saved agreement.
     */
    private void initAd() {
        // The banner and interstitial need the user's saved agreement. The free-count display is
        // set up either way.
        if (ShareReferenceSaver.getBool(this, "key_user_is_agree")) {
            mAdvertBanner = findViewById(R.id.ad_banner_view);
            if (mAdvertBanner != null) {
                mAdvertBanner.show(10 * 1000);
            }

            AdInsert.getInstance().initInsert(this, null);
        }

        mTvVipCount = findViewById(R.id.tv_vip_count);
        // This button launches the reward screen directly, with no confirmation dialog; the result
        // goes to the launcher's lambda in onCreate.
        findViewById(R.id.btn_get_vip_count).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, RewardActivity.class);
                intent.putExtra("OPEN_DATA", 1L);
                mStartActivityLauncher.launch(intent);
            }
        });
        updateVipCount();
    }

    /**
     * Example: with nothing stored, the label reads "免费次数: 10".
     */
    private void updateVipCount() {
        // 未初始化广告时没有次数控件
        if (mTvVipCount == null) {
            return;
        }
        int vipCount = ShareReferenceSaver.getInt(this, "vip_count", 10);
        mTvVipCount.setText("免费次数: " + vipCount);
    }

    /**
     * Assigned in onCreate, because AndroidX requires registerForActivityResult to run before the
     * activity reaches STARTED. Every reward launch in this class uses this one launcher.
     */
    ActivityResultLauncher<Intent> mStartActivityLauncher;

    /**
     * Placeholder listeners for when permission is missing. Each tap re-checks permission and
     * either sets up the camera or shows the permission dialog again. Once initCamera runs,
     * initListener replaces the round button's listeners, and initView replaces the others when
     * the camera opens.
     */
    private void initClickListener() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkPhonePermission(permissions)) {
                    initCamera();
                } else {
                    showPowerDialog();
                }
            }
        };
        findViewById(R.id.btn_switch_camera).setOnClickListener(clickListener);
        findViewById(R.id.tb_flash).setOnClickListener(clickListener);
        findViewById(R.id.iv_mark).setOnClickListener(clickListener);
        findViewById(R.id.btn_dir).setOnClickListener(clickListener);
        findViewById(R.id.btn_dir_menu).setOnClickListener(clickListener);
        findViewById(R.id.iv_af).setOnClickListener(clickListener);
        findViewById(R.id.iv_record).setOnClickListener(clickListener);

        // CircleButtonView has its own listener type, separate from View.OnClickListener.
        // initListener later replaces this listener with the capture handlers.
        mCircleButton = findViewById(R.id.toggle_button);
        mCircleButton.setOnClickListener(new CircleButtonView.OnClickListener() {
            @Override
            public void onClick() {
                if (checkPhonePermission(permissions)) {
                    initCamera();
                } else {
                    showPowerDialog();
                }
            }
        });
    }

    /**
     * pop_line supplies the preview popup's height and horizontal padding, and pop_position is its
     * anchor. tv_record switches between the idle and recording labels.
     */
    private void initLeftView() {
        mPopLine = findViewById(R.id.pop_line);
        mPopAnchor = findViewById(R.id.pop_position);
        mTvRecord = findViewById(R.id.tv_record);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdvertBanner != null) {
            mAdvertBanner.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAdvertBanner != null) {
            mAdvertBanner.onPause();
        }
        // The preview popup is dismissed whenever the screen pauses, so it is not left showing
        // over other screens.
        if (mWindow != null && mWindow.isShowing()) {
            mWindow.dismiss();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting the list to null makes later save callbacks skip their posted add, since each
        // one checks for null first.
        if (tempFileList != null) {
            tempFileList.clear();
            tempFileList = null;
        }
        // mCamera is still null if permission was never granted, because only initCamera assigns
        // it.
        if (mCamera != null) {
            mCamera.destroy();
        }
        LocationUtils.getInstance().removeLocationUpdatesListener(this);
    }

    private void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏

        ActionBar supportActionBar = getSupportActionBar(); // 隐藏ActionBar
        if (null != supportActionBar) {
            supportActionBar.hide();
        }

        // 全屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21, the translucent flags are cleared and content is laid out behind a
            // transparent status bar. A Fade is set as the exit transition.
            Window window = getWindow(); // 设置透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setExitTransition(new Fade());
        }
    }

    /**
     * 显示检测权限弹框
     */
    private void showPowerDialog() {
        // Shown on first launch and whenever a placeholder control is tapped without permission.
        AboutDialog.getInstance(this)
                .setTitleText("权限申请")
                .setContentText("拍照和录音为本软件必须使用的权限!")
                .setSubContentText("若需使用，请开始授权")
                .setSubmitTitleText("开始授权")
                .setCancelTitleText("取消授权")
                .setOnAboutDialogConsentListener(new AboutDialog.OnAboutDialogConsentListener() {
                    @Override
                    public void onSure() {
                        super.onSure();

                        // If the permissions are already held, requestPhonePermission calls
                        // onHasPermissions at once instead of asking the system.
                        requestPhonePermission(permissions, new OnPermissionsCallback() {
                            @Override
                            public void onHasPermissions(String[] mPermissions) {
                                // Records the grant time under "ket_first_start" before the camera
                                // is set up.
                                ShareReferenceSaver.saveLong(MainActivity.this, "ket_first_start", System.currentTimeMillis());
                                initCamera();
                            }

                            @Override
                            public void onDeniedPermissions() {
                                // The snackbar's action opens the system permission settings
                                // through PowerSettingUtils.
                                TopSnackbar.make(findViewById(R.id.snack_root), "拍照和录音未授权，可设置", 3000)
                                        .setAction("去设置", new View.OnClickListener() {

                                            @Override
                                            public void onClick(View view) {
                                                PowerSettingUtils.getInstance().gotoPermission(MainActivity.this);
                                            }
                                        }).show();
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();
                        ToastUtils.show("您已取消授权，返回可退出软件!");
                        // This saved flag makes later launches skip the dialog and only install
                        // the placeholder listeners.
                        ShareReferenceSaver.saveBool(MainActivity.this, "show_power_dialog", true);
                        initClickListener();
                    }
                })
                .show();
    }

    /**
     * 初始化相机
     */
    private void initCamera() {
        // If the layout has no camera view, a toast is shown and nothing else is set up.
        mCamera = findViewById(R.id.camera);
        if (mCamera == null) {
            toast("初始化失败!");
            return;
        }
        // initListener must run before initConfig, because initConfig calls
        // mCircleButton.setMaxTime and mCircleButton is assigned in initListener.
        initListener();

        initConfig();

        // Saves the first-start time only when auto update is on and no time has been stored yet
        // (read as -1).
        if (ShareReferenceSaver.getAutoUpdate(Utils.getContext(), "KEY_AUTO_UPDATE_TOGGLE")
                && ShareReferenceSaver.getLong(this, "ket_first_start") == -1) {
            ShareReferenceSaver.saveLong(this, "ket_first_start", System.currentTimeMillis());
        }
    }

    private void initListener() {
        //单击拍照、长按录像
        mIvRecord = findViewById(R.id.iv_record);
        mCircleButton = findViewById(R.id.toggle_button);
        mCircleButton.setOnClickListener(new CircleButtonView.OnClickListener() {
            @Override
            public void onClick() {
                // The snapshot is tagged with the watermark's coordinates. The result arrives in
                // cameraListener.onPictureTaken.
                mCamera.setLocation(mMarkBean.getLatitude(), mMarkBean.getLongitude());
                mCamera.takePictureSnapshot();
            }
        });
        mCircleButton.setOnLongClickListener(new CircleButtonView.OnLongClickListener() {
            @Override
            public void onLongClick() {
                // A long press is refused while the iv_record toggle is recording, so the two
                // recording paths never overlap.
                if (mIvRecord.isSelected()) {
                    toast("长时录制中，请先停止!");
                    return;
                }
                // Only a count of exactly 0 blocks recording. The decrement below clamps at 0, so
                // that path never goes negative.
                int vipCount = ShareReferenceSaver.getInt(MainActivity.this, "vip_count", 10);
                if (vipCount == 0) {
                    AboutDialog.getInstance(MainActivity.this)
                            .setTitleText("温馨提醒")
                            .setContentText("您的免费次数已用完，完整浏览视频广告后可再次得到免费次数，是否确认浏览？")
                            .setContentTextStyle()
                            .setSubmitTitleText("确认")
                            .setCancelTitleText("取消")
                            .setOnAboutDialogConsentListener(new AboutDialog.OnAboutDialogConsentListener() {
                                @Override
                                public void onSure() {
                                    super.onSure();
                                    Intent intent = new Intent(MainActivity.this, RewardActivity.class);
                                    intent.putExtra("OPEN_DATA", 1L);
                                    mStartActivityLauncher.launch(intent);
                                }

                                @Override
                                public void onCancel() {
                                    super.onCancel();
                                }
                            }).show();
                } else {
                    startVideo();
                }
            }

            @Override
            public void onNoMinRecord(int currentTime) {
                if (mIvRecord.isSelected()) {
                    return;
                }
                stopVideo();
            }

            @Override
            public void onRecordFinishedListener() {
                if (mIvRecord.isSelected()) {
                    return;
                }
                //减少免费次数
                int vipCount = ShareReferenceSaver.getInt(MainActivity.this, "vip_count", 10);
                int newVipCount = Math.max(0, vipCount - 1);
                ShareReferenceSaver.saveInt(MainActivity.this, "vip_count", newVipCount);
                updateVipCount();
                stopVideo();
            }
        });
    }

    /**
     * 开始记录视频
     */
    private void startVideo() {
        if (mCamera == null) {
            return;
        }
        try {
            if (mCamera.isTakingVideo()) {
                return;
            }
            // When the anti-fake toggle is on, both watermark views start their af state for the
            // length of the clip.
            if (findViewById(R.id.iv_af).isSelected()) {
                mVideoMarkView.startAf();
                mVideoMarkViewCopy.startAf();
            }
            // Video mode is set before each recording, because a picture snapshot may have been
            // taken since the last clip.
            mCamera.setMode(Mode.VIDEO);
            // Files go to the app-specific external "video" folder with a "pvq_" prefix and a
            // time-based name.
            File videoFile = new File(getExternalFilesDir("video"), "pvq_" + TimeUtils.getTimeName() + ".mp4");
            mCamera.takeVideoSnapshot(videoFile);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 停止记录视频
     */
    private void stopVideo() {
        if (mCamera == null) {
            return;
        }
        try {
            if (mCamera.isTakingVideo()) {
                toast("已在录制中，不要频繁操作!");
                mCamera.stopVideo();
            }
            if (findViewById(R.id.iv_af).isSelected()) {
                mVideoMarkView.stopAf();
                mVideoMarkViewCopy.stopAf();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 初始化视频质量等配置
     */
    private void initConfig() {
        if (mCamera == null) {
            return;
        }
        // The camera view is told not to request permissions itself, because this activity does
        // that through EasyPermissions.
        mCamera.setRequestPermissions(false);
        // Quality 1, 2 or 3 sets audio bitrate, video bitrate and frame rate (for example 3 gives
        // 64000, 4000000 and 30 fps). -1 or any other value keeps the CameraView defaults.
        int videoQuality = ShareReferenceSaver.getInt(this, "key_video_quality");
        if (videoQuality != -1) {
            if (videoQuality == 1) {
                mCamera.setAudioBitRate(16000);
                mCamera.setVideoBitRate(1000000);
                mCamera.setPreviewFrameRate(7.5f);
            } else if (videoQuality == 2) {
                mCamera.setAudioBitRate(32000);
                mCamera.setVideoBitRate(2000000);
                mCamera.setPreviewFrameRate(15f);
            } else if (videoQuality == 3) {
                mCamera.setAudioBitRate(64000);
                mCamera.setVideoBitRate(4000000);
                mCamera.setPreviewFrameRate(30f);
            }
        }
        //录制是否支持录用声音
        boolean videoAudioToggle = ShareReferenceSaver.getAudioBool(this, "KEY_VIDEO_AUDIO_TOGGLE");
        if (videoAudioToggle) {
            mCamera.setAudio(Audio.ON);
        } else {
            mCamera.setAudio(Audio.OFF);
        }

        // Index 0 to 4 maps to 15, 30, 60, 600 or 3600. Example: a stored 3 gives 60 * 10 = 600,
        // which is passed to setMaxTime.
        int videoTime = ShareReferenceSaver.getInt(this, "key_recode_time");
        if (videoTime != -1) {
            if (videoTime == 0) {
                mRecordVideoTime = 15;
            } else if (videoTime == 1) {
                mRecordVideoTime = 30;
            } else if (videoTime == 2) {
                mRecordVideoTime = 60;
            } else if (videoTime == 3) {
                mRecordVideoTime = 60 * 10;
            } else if (videoTime == 4) {
                mRecordVideoTime = 60 * 60;
            }
        } else {
            mRecordVideoTime = 15;
        }
        mCircleButton.setMaxTime(mRecordVideoTime);

        // Setting the lifecycle owner lets CameraView open and close with this activity's
        // lifecycle, so the listener must already be attached.
        mCamera.addCameraListener(cameraListener);
        mCamera.setLifecycleOwner(this);
    }

    /**
     * Every CameraView callback for this screen goes through this listener. The save callbacks do
     * their work inside greenDAO's async session, off the UI thread.
     */
    private CameraListener cameraListener = new CameraListener() {
        @Override
        public void onCameraOpened(@NonNull CameraOptions options) {
            super.onCameraOpened(options);
            // The real control listeners are installed only once the camera is open, replacing the
            // placeholders.
            initView();

            boolean attach = ShareReferenceSaver.getBool(MainActivity.this, "KEY_VIDEO_ORIENTATION_TOGGLE");
            mCamera.setUseDeviceOrientation(attach);

            // Sizing is done after the open, when the camera view has real dimensions.
            configCameraSize();
        }


        @Override
        public void onOrientationChanged(int orientation) {
            super.onOrientationChanged(orientation);
            switch (orientation) {
                case 0:
                case 180:
                    rotateView(0);
                    break;
                case 90:
                    rotateView(-90);
                    break;
                case 270:
                    rotateView(90);
                    break;
            }
        }

        @Override
        public void onPictureTaken(@NonNull PictureResult result) {
            super.onPictureTaken(result);
            // This work runs off the UI thread, so every view change inside it is posted with
            // runOnUiThread.
            DatabaseManager.getInstance().getDaoSession().startAsyncSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    byte[] data = result.getData();
                    // The JPEG bytes are written to a file and the media store is told to scan
                    // that path.
                    String path = VideoUtils.bytesToImageFile(data, MainActivity.this);
                    FileUtils.refreshMedia(Utils.getContext(), path);
                    mTempPath = path;
                    File file = new File(path);
                    // A row is inserted only if the file exists. Otherwise the user sees a failure
                    // toast and nothing is stored.
                    if (file.isFile()) {
                        Screenshot screenshot = new Screenshot();
                        screenshot.setFileName(file.getName());
                        screenshot.setPath(path);
                        screenshot.setDay(TimeUtils.getCurrentDay());
                        screenshot.setType(0);
                        screenshot.setDel(0);
                        screenshot.setTime(System.currentTimeMillis());

                        DatabaseManager.getInstance().getScreenshotDao().insert(screenshot);

                        // Runs after the insert. Its posted add to tempFileList is queued before
                        // the thumbnail update below, and both run on the UI thread in order.
                        saveExifInterface(file);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ImageView ivDir = findViewById(R.id.btn_dir);
                                // The thumbnail is loaded from the in-memory bytes, not the saved
                                // file.
                                Glide.with(MainActivity.this).load(data).into(ivDir);
                                AnimationUtil.playTextCountAnimation2(ivDir);
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                toast("图片保存失败!");
                            }
                        });
                    }
                }
            });
        }

        @Override
        public void onVideoTaken(@NonNull VideoResult result) {
            super.onVideoTaken(result);

            DatabaseManager.getInstance().getDaoSession().startAsyncSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    Video video = new Video();
                    File file = result.getFile();
                    String path = file.getAbsolutePath();
                    FileUtils.refreshMedia(Utils.getContext(), path);
                    mTempPath = path;
                    video.setPath(path);
                    File selectedFile = new File(path);
                    video.setCoverPath("");
                    video.setFileName(file.getName());

                    long videoTotalTime = VideoUtils.getVideoTotalTime(file);
                    video.setVideoTotalTime(videoTotalTime);

                    video.setState(0);
                    video.setDel(0);
                    video.setDay(TimeUtils.getCurrentDay());
                    video.setTime(System.currentTimeMillis());

                    DatabaseManager.getInstance().getVideoDao().insert(video);

                    saveVideoExifInterface(file);

                    //存储空间不足时删除最早的一个视频
                    boolean has = StorageSpaceUtils.checkFreeSpace(500);
                    if (!has) {
                        List<Video> videos = DatabaseManager.getInstance().getVideoDao().queryBuilder().orderAsc(VideoDao.Properties.Id).list();
                        if (videos != null && videos.size() > 0) {
                            Video v = videos.get(0);
                            if (FileUtil.deleteFile(new File(v.getPath()))) {
                                DatabaseManager.getInstance().getVideoDao().delete(v);
                            }
                        }
                    }
                    // Posted after the add queued by saveVideoExifInterface, so the popup refresh
                    // below already sees the new file.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stopVideo();
                            // Still selected only when the clip ended without a tap on iv_record.
                            // A tap clears the selection first, so this reset is skipped then.
                            if (mIvRecord.isSelected()) {
                                toast("已停止长时录制!");
                                mTvRecord.setText("长时录制");
                                mIvRecord.setSelected(false);
                                stopAnimatorRecord(mIvRecord);
                                if (mWindow != null && mWindow.isShowing()) {
                                    mWindow.setData(tempFileList);
                                }
                            }

                            ImageView ivDir = findViewById(R.id.btn_dir);
                            Glide.with(MainActivity.this).load(selectedFile).into(ivDir);
                            AnimationUtil.playTextCountAnimation2(ivDir);
                        }
                    });
                }
            });
        }

        private void saveExifInterface(File file) {
            // Every saved photo is appended to tempFileList before its EXIF is written, even if
            // the EXIF write later throws. The list is the UI thread's, and is gone once the
            // screen is destroyed.
            runOnUiThread(() -> {
                if (tempFileList != null) {
                    tempFileList.add(file);
                }
            });

            try {
                // 读取图片的Exif信息
                ExifInterface exifInterface = new ExifInterface(file.getAbsoluteFile());

                exifInterface.setAttribute(ExifInterface.TAG_COPYRIGHT, "pvq");

                MetaDataBean bean = new MetaDataBean();

                // Creation and modification times both come from the file's last-modified time,
                // which is also formatted as the save time.
                long time = file.lastModified();
                bean.setCreateTime(time);
                bean.setLastModified(time);
                bean.setSaveTime(TimeUtils.millis2String(time));

                // The anti-fake toggle state is read from the worker thread at save time.
                bean.setOpenAf(findViewById(R.id.iv_af).isSelected());

                // The JSON is encrypted with the public key embedded here through RSAUtil and
                // stored as the user comment.
                exifInterface.setAttribute(ExifInterface.TAG_USER_COMMENT, RSAUtil.encryptByPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCyFsEToB2J/fOO3mafleP11AvfXwYc275NTzaZ\n/dgHbLDmLwbVEgtzM25xwLRdhn97kb0SUlV++Obx/OjZIYxxNbwKYu6yOvvry2KRpMRE/+9o0haw\n+fCX0KPd61+eCkw6UX313qhFeTekQAxRr6UmDcZhxleF23gcu8uwGaxSRQIDAQAB", JSON.toJSONString(bean)));

                // Nothing reaches the file until saveAttributes; any exception before this line
                // leaves the file as the camera wrote it.
                exifInterface.saveAttributes();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 将加密后的元数据写入视频文件
         */
        private void saveVideoExifInterface(File file) {
            runOnUiThread(() -> {
                if (tempFileList != null) {
                    tempFileList.add(file);
                }
            });
            try {
                MetaDataBean bean = new MetaDataBean();
                long time = file.lastModified();
                bean.setCreateTime(time);
                bean.setLastModified(time);
                bean.setSaveTime(TimeUtils.millis2String(time));
                bean.setOpenAf(findViewById(R.id.iv_af).isSelected());

                byte[] bytes = JSON.toJSONString(bean).getBytes();
                // This uses RSAUtils, which takes bytes and key in the opposite order from
                // RSAUtil, with the same embedded public key.
                String encryptStr = RSAUtils.encryptByPublicKey(bytes, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCyFsEToB2J/fOO3mafleP11AvfXwYc275NTzaZ\n/dgHbLDmLwbVEgtzM25xwLRdhn97kb0SUlV++Obx/OjZIYxxNbwKYu6yOvvry2KRpMRE/+9o0haw\n+fCX0KPd61+eCkw6UX313qhFeTekQAxRr6UmDcZhxleF23gcu8uwGaxSRQIDAQAB");
                MetadataEditor metadata = MetadataEditor.createFrom(file);
                Map<String, MetaValue> keyed = metadata.getKeyedMeta();

                keyed.put("UserComment", MetaValue.createString(encryptStr));
                metadata.save(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onVideoRecordingEnd() {
            super.onVideoRecordingEnd();
            mViewState.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * 根据当前方向调整并旋转水印视图
     */
    private void rotateView(final int cameraOrientation) {
        if (mCamera == null){
            return;
        }
        if (findViewById(R.id.iv_af).isSelected() && mCamera.isTakingVideo()){
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mVideoMarkView.getLayoutParams();
        ViewGroup.MarginLayoutParams paramsCopy = (ViewGroup.MarginLayoutParams) mVideoMarkViewCopy.getLayoutParams();
        // Upright: both views take the camera view's full size, and the main view has no vertical
        // shift.
        if (cameraOrientation == 0) {
            int height = mCamera.getHeight();
            int width = mCamera.getWidth();

            paramsCopy.width = params.width = width;
            paramsCopy.height = params.height = height;
            mVideoMarkView.setTranslationY(0);
        } else {
            // Rotated: both heights become the camera width. Only the copy's width becomes the
            // camera height.
            paramsCopy.width = mCamera.getHeight();

            params.width = mCamera.getWidth();

            paramsCopy.height = params.height = mCamera.getWidth();

            if (cameraOrientation == -90) {
                // Example: a camera view 1080 wide and 2000 high at -90 gives a main view of 1080
                // x 1080 shifted down 920, and a copy of 2000 x 1080.
                int offset = mCamera.getHeight() - mCamera.getWidth();
                mVideoMarkView.setTranslationY(offset);
            } else {
                mVideoMarkView.setTranslationY(0);
            }
        }

        mVideoMarkView.setLayoutParams(params);
        mVideoMarkViewCopy.setLayoutParams(paramsCopy);
        // Rotation is applied after the new layout params, to both views by the same angle.
        mVideoMarkView.setRotation(cameraOrientation);
        mVideoMarkViewCopy.setRotation(cameraOrientation);
    }

    /**
     * 配置相机尺寸
     */
    private void configCameraSize() {
        if (mCamera != null) {
            // Posted so the camera view has been measured. The isOpened check skips the work if
            // the camera closed in the meantime.
            mCamera.post(new Runnable() {
                @Override
                public void run() {
                    if (mCamera.isOpened()) {
                        mMargin = (mCamera.getHeight() - mCamera.getWidth()) / 2;

                        // Size 1 or unset fills the parent. Size 2 is 16:9 (width 1080 gives 1080
                        // * 16 / 9 = 1920). Size 3 makes the heights equal to the widths.
                        int videoSize = ShareReferenceSaver.getInt(MainActivity.this, "key_video_size");
                        if (videoSize != -1) {
                            if (videoSize == 1) {
                                mCamera.getLayoutParams().height = ConstraintLayout.LayoutParams.MATCH_PARENT;
                                mVideoMarkView.getLayoutParams().height = ConstraintLayout.LayoutParams.MATCH_PARENT;
                                mVideoMarkViewCopy.getLayoutParams().height = ConstraintLayout.LayoutParams.MATCH_PARENT;
                            } else if (videoSize == 2) {
                                int videoHeight = mCamera.getWidth() * 16 / 9;
                                mCamera.getLayoutParams().height = videoHeight;
                                mVideoMarkView.getLayoutParams().height = videoHeight;
                                mVideoMarkViewCopy.getLayoutParams().height = videoHeight;
                            } else if (videoSize == 3) {
                                mCamera.getLayoutParams().height = mCamera.getWidth();
                                mVideoMarkView.getLayoutParams().height = mVideoMarkViewCopy.getWidth();
                                mVideoMarkViewCopy.getLayoutParams().height = mVideoMarkViewCopy.getWidth();
                            }
                        } else {
                            mCamera.getLayoutParams().height = ConstraintLayout.LayoutParams.MATCH_PARENT;
                            mVideoMarkView.getLayoutParams().height = ConstraintLayout.LayoutParams.MATCH_PARENT;
                            mVideoMarkViewCopy.getLayoutParams().height = ConstraintLayout.LayoutParams.MATCH_PARENT;
                        }

                        // The params were changed in place, so each object is passed back to
                        // setLayoutParams to request a new layout.
                        mCamera.setLayoutParams(mCamera.getLayoutParams());
                        mVideoMarkView.setLayoutParams(mVideoMarkView.getLayoutParams());
                        mVideoMarkViewCopy.setLayoutParams(mVideoMarkViewCopy.getLayoutParams());

                        // The watermark is laid out again after the new heights take effect.
                        // rotateView(0) copies the camera view's final width and height onto both mark
                        // views.
                        mCamera.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rotateView(0);
                            }
                        }, 500);
                    }
                }
            });
        }
    }

    private void initView() {
        mClRoot = findViewById(R.id.cl_root);

        mViewState = findViewById(R.id.view_state);

        findViewById(R.id.btn_switch_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches between the front and back cameras.
                mCamera.toggleFacing();
            }
        });

        // The torch stays on while the button is selected. The selected state is the only record
        // of the flash setting.
        findViewById(R.id.tb_flash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtil.playTextCountAnimation2(v);
                boolean selected = !v.isSelected();
                v.setSelected(selected);
                if (selected) {
                    mCamera.setFlash(Flash.TORCH);
                } else {
                    mCamera.setFlash(Flash.OFF);
                }
            }
        });

        // Choosing a template swaps the layout in both views, re-applies the current bean, and
        // binds the edit click to the copy's new child view.
        findViewById(R.id.iv_mark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtil.playTextCountAnimation2(v);
                MarkTemplateDialog.getInstance(MainActivity.this)
                        .setOnMarkListener(new MarkTemplateDialog.OnMarkListener() {
                            @Override
                            public void onSelector(int layoutId) {
                                if (mVideoMarkView != null) {
                                    mVideoMarkView.replaceView(layoutId);
                                    View markView = mVideoMarkViewCopy.replaceView(layoutId);
                                    mVideoMarkView.updateMarkView(mMarkBean);
                                    mVideoMarkViewCopy.updateMarkView(mMarkBean);
                                    initMarkViewListener(markView);
                                }
                            }
                        }).show();
            }
        });
        // A long press opens the watermark editor directly and consumes the event.
        findViewById(R.id.iv_mark).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AnimationUtil.playTextCountAnimation2(v);
                toast("执行编辑");
                showDialog();

                return true;
            }
        });
        // Replaces the popup handler set by initTempView. It stops any recording and opens
        // DirActivity in media mode.
        findViewById(R.id.btn_dir).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtil.playTextCountAnimation2(v);
                stopVideo();
                Intent intent = new Intent(MainActivity.this, DirActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("KEY_OPEN_TYPE", DirActivity.MEDIA);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // The session list is emptied before the menu screen opens, so the popup starts empty on
        // return.
        findViewById(R.id.btn_dir_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtil.playTextCountAnimation2(v);
                if (tempFileList != null) {
                    tempFileList.clear();
                }
                Intent intent = new Intent(MainActivity.this, SystemActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("KEY_OPEN_TYPE", SystemActivity.FUNCTION_MENU);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // The anti-fake toggle can only change while the camera is idle, and only after
        // PvqUtils.getNetTime confirms the time over the network.
        findViewById(R.id.iv_af).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (mCamera.isTakingVideo()) {
                    return;
                }
                if (mCamera.isTakingPicture()) {
                    return;
                }
                AnimationUtil.playTextCountAnimation2(v);

                if (!HttpUtils.isNetworkConnected(MainActivity.this)) {
                    toast("请您先检查网络后重试!");
                    return;
                }

                PvqUtils.getNetTime(new PvqUtils.OnTimeCheckCallback() {
                    @Override
                    public void onPreExecute() {
                        // The "checking" toast appears only when turning the feature on.
                        if (!v.isSelected()) {
                            toast("正在校验时间!");
                        }
                    }

                    @Override
                    public void onPostExecute(boolean state) {
                        // The selection flips only on a successful check. On failure, a dialog
                        // offers the system settings screen from IntentUtils.
                        if (state) {
                            boolean selected = !v.isSelected();
                            v.setSelected(selected);
                            if (selected) {
                                toast("校验成功，防伪功能已启动!");
                            } else {
                                toast("防伪功能已关闭!");
                            }
                        } else {
                            AboutDialog.getInstance(MainActivity.this)
                                    .setTitleText("防伪功能提醒")
                                    .setContentText("请将系统时间设置为自动获取后重试!")
                                    .setSubmitTitleText("去设置")
                                    .setCancelTitleText("取消")
                                    .setOnAboutDialogConsentListener(new AboutDialog.OnAboutDialogConsentListener() {
                                        @Override
                                        public void onSure() {
                                            super.onSure();
                                            Intent dataIntent = IntentUtils.getDataIntent();
                                            startActivity(dataIntent);
                                        }
                                    }).show();
                        }
                    }
                });


            }
        });

        // Long recording has no free-count check and no time cap, and it is refused while the
        // round button is held.
        findViewById(R.id.iv_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCircleButton.isPressed()) {
                    toast("已在录制中");
                    return;
                }
                boolean selected = !v.isSelected();
                v.setSelected(selected);
                // Turning it on starts recording, changes the label and starts the pulse
                // animation. Turning it off reverses each step.
                if (selected) {
                    startVideo();
                    toast("已开始长时录制!");
                    mTvRecord.setText("录制中");
                    startAnimatorRecord(v);
                } else {
                    stopVideo();
                    toast("已停止长时录制!");
                    mTvRecord.setText("长时录制");
                    stopAnimatorRecord(v);
                }
            }
        });
    }

    /**
     * The latest pulse animation; stopAnimatorRecord cancels only this one.
     */
    private AnimatorSet mRecordAnimatorSet;

    private void stopAnimatorRecord(View view) {
        if (mRecordAnimatorSet != null) {
            mRecordAnimatorSet.cancel();
        }
    }

    /**
     * The view pulses between 1.0 and 1.3 scale on both axes, 1500 ms per cycle, repeating until
     * cancelled.
     */
    private void startAnimatorRecord(View view) {
        mRecordAnimatorSet = new AnimatorSet();
        ObjectAnimator x = ObjectAnimator.ofFloat(view, "scaleX", 1.0F, 1.3F, 1.0F);
        ObjectAnimator y = ObjectAnimator.ofFloat(view, "scaleY", 1.0F, 1.3F, 1.0F);
        x.setRepeatCount(-1);
        y.setRepeatCount(-1);
        mRecordAnimatorSet.setDuration(1500);
        mRecordAnimatorSet.play(x).with(y);
        mRecordAnimatorSet.start();
    }

    private View mPopLine, mPopAnchor;
    /**
     * Files saved since the screen opened or since the menu was last opened. It is changed only on
     * the UI thread, set to null in onDestroy, and may be replaced by the popup's own list.
     */
    List<File> tempFileList = new ArrayList<>();

    /**
     * btn_dir opens the preview popup of this session's files, and btn_dir_menu opens the function
     * menu. Both handlers are replaced by initView once the camera opens.
     */
    public void initTempView(){
        findViewById(R.id.btn_dir).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtil.playTextCountAnimation2(v);
                stopVideo();

                // Posted so pop_line has been laid out. Example: screen width 1080 and left 24
                // give a popup 1080 - 48 = 1032 wide.
                mPopLine.post(new Runnable() {
                    @Override
                    public void run() {
                        int height = mPopLine.getHeight();
                        int padding = mPopLine.getLeft();
                        int width = ScreenUtils.getScreenWidth() - padding * 2;
                        mWindow = new ResPreviewPop(MainActivity.this, width, height);
                        mWindow.setData(tempFileList);
                        mWindow.setRefreshingListener(new ResPreviewPop.OnRefreshingListener() {
                            @Override
                            public void onRefresh() {
                                mWindow.setData(tempFileList);
                            }

                            @Override
                            public void updateOriginList(List<File> originList) {
                                // The field now points to the popup's list, so later saves are
                                // added to that list.
                                tempFileList = originList;
                                mWindow.setData(tempFileList);
                            }
                        });
                        mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                            }
                        });
                        // The popup is shown at the top of the anchor view, with no offset.
                        PopupWindowCompat.showAsDropDown(mWindow, mPopAnchor, 0, 0, Gravity.TOP);
                    }
                });
            }
        });
        findViewById(R.id.btn_dir_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtil.playTextCountAnimation2(v);
                if (tempFileList != null) {
                    tempFileList.clear();
                }
                Intent intent = new Intent(MainActivity.this, SystemActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("KEY_OPEN_TYPE", SystemActivity.FUNCTION_MENU);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * A new popup is created on each tap; this field holds the latest one for onPause and
     * onVideoTaken.
     */
    private ResPreviewPop mWindow;

    /**
     * A null view is ignored, so no listener is set.
     */
    private void initMarkViewListener(View markView) {
        if (markView != null) {
            markView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog();
                }
            });
        }
    }

    /**
     * The editor starts from the current bean. A non-null result replaces mMarkBean and updates
     * both watermark views.
     */
    public void showDialog() {
        MarkEditFragment fragment = MarkEditFragment.newInstance(this);
        fragment.updateMarkView(mMarkBean);
        fragment.setOnMarkEditListener(new MarkEditFragment.OnMarkEditListener() {
            @Override
            public void onResult(MarkBean markBean) {
                if (markBean != null) {
                    mMarkBean = markBean;
                    mVideoMarkView.updateMarkView(markBean);
                    mVideoMarkViewCopy.updateMarkView(markBean);
                }
            }
        });
    }

    private String mTempPath;

    public void toast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        Log.d(TAG, "onKeyDown keyCode: " + keyCode);
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP://音量+键
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_HEADSETHOOK://单击耳麦按钮
            case KeyEvent.KEYCODE_MEDIA_PAUSE://暂停键
            case KeyEvent.KEYCODE_MEDIA_NEXT://下一首键
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS://上一首键
                if (mCamera != null) {
                    mCamera.setLocation(mMarkBean.getLatitude(), mMarkBean.getLongitude());
                    mCamera.takePictureSnapshot();
                    handled = true;
                }
                break;
        }
        if (handled) {
            return true;
        } else {
            return super.onKeyDown(keyCode, keyEvent);
        }
    }

    /**
     * 检查手机权限
     */
    public boolean checkPhonePermission(String[] permissions) {
        if (EasyPermissions.hasPermissions(this, permissions)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 申请手机权限
     */
    public void requestPhonePermission(String[] permissions, OnPermissionsCallback onPermissionsCallback) {
        mOnPermissionsCallback = onPermissionsCallback;
        if (EasyPermissions.hasPermissions(this, permissions)) {
            mOnPermissionsCallback.onHasPermissions(permissions);
        } else {
            //重新申请权限
            EasyPermissions.requestPermissions(this, "点击确认后，开始重新申请权限!", 0, permissions);
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == 0 && perms.size() > 0) {
            String[] strings = perms.toArray(new String[perms.size()]);
            if (mOnPermissionsCallback != null) {
                mOnPermissionsCallback.onHasPermissions(strings);
            } else {
                toast("没有设置回调!");
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, final List<String> perms) {
        if (mOnPermissionsCallback != null) {
            mOnPermissionsCallback.onDeniedPermissions();
        } else {
            toast("没有设置回调!");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
