/*
 * A dialog that plays one video from a path in a JCVideoPlayerStandard view and shows a
 * Glide-loaded thumbnail. The constructor inflates the layout and wires the close button. onStart
 * reapplies gravity, animation, padding and full-size attributes each time the dialog starts.
 * setVideoPath sets up the player and starts playback. Each dismiss call releases the players,
 * whether it comes from the close button, the pause callback or elsewhere.
 */
package com.open.pvq.dialog;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.bumptech.glide.Glide;
import com.open.pvq.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class VideoPreviewDialog extends AppCompatDialog implements LifecycleObserver {
    private static final String TAG = "ShowResultDialog";
    private final Context mContext;
    private JCVideoPlayerStandard mVideo;

    public VideoPreviewDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_video_preview, null));
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        // 设置显示动画
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.MediaPreview);
        // Pads the decor view by 100 pixels on every side, so the full-size window's content sits
        // inset from the screen edges.
        window.getDecorView().setPadding(100, 100, 100, 100);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        // 设置显示位置
        window.setAttributes(wl);
    }

    public VideoPreviewDialog(@NonNull Context context) {
        this(context, R.style.BottomSheetDialogAnimationStyle);

    }

    private void initView() {
        mVideo = findViewById(R.id.video);
        // Hides the fullscreen control, so playback stays inside the dialog's own view.
        mVideo.fullscreenButton.setVisibility(View.GONE);
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     *     设置预览视频路径
     */
    public void setVideoPath(String video) {
        // The player is set up in list layout with an empty title; this must come before
        // startVideo.
        mVideo.setUp(video, JCVideoPlayer.SCREEN_LAYOUT_LIST, "");
        // Glide loads an image from the same path into the player's thumbnail view.
        Glide.with(mContext).load(video).into(mVideo.thumbImageView);
        mVideo.startVideo();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // This is a static call, so it also releases players elsewhere, such as the video rows of
        // MediaPreviewAdapter.
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * Runs only if the dialog has been added as an observer to a Lifecycle; the owner pausing then
     * closes the dialog and releases the video.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause() {
        showLog("onPause");
        dismiss();
    }


    private void showLog(String msg) {
        Log.e("=== ScanManager ", msg);
    }
}
