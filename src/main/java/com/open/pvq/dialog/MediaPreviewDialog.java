/*
 * A full-screen pager previews a list of MediaBean items. A checkbox reflects and changes each
 * item's checked flag, and a label shows the current position. setPath loads the list and jumps to
 * a page. Each page change syncs the checkbox and label, stops all players and starts the video on
 * the new page if it is one. dismiss stops playback and hands the adapter's list, carrying the
 * flags the user changed, to OnDialogListener. The adapter is created in the constructor, so
 * setPath can be called before show.
 */
package com.open.pvq.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.open.pvq.R;
import com.open.pvq.beans.MediaBean;
import com.open.pvq.dialog.adapter.MediaPreviewAdapter;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.List;

public class MediaPreviewDialog extends AppCompatDialog {

    private static final String TAG = "ShowResultDialog";
    /**
     * Kept to build the adapter in initView, which runs from the constructor.
     */
    private final Context mContext;
    private ViewPager2 mVp2;
    private CheckBox mCb;
    private TextView mTvPosition;
    private OnDialogListener mOnDialogListener;
    private MediaPreviewAdapter mAdapter;

    public MediaPreviewDialog(@NonNull Context context) {
        this(context, R.style.BottomSheetDialogAnimationStyle);
    }

    /**
     * The window settings are applied each time the dialog starts: it is anchored to the bottom,
     * uses the MediaPreview animation and fills the screen.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);                      // 底部居中
        window.setWindowAnimations(R.style.MediaPreview);// 动画
        // Insets the content by 100 raw pixels on every side, whatever the screen density.
        window.getDecorView().setPadding(100, 100, 100, 100);
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        p.width = WindowManager.LayoutParams.MATCH_PARENT;      // 宽度填满全屏
        p.height = WindowManager.LayoutParams.MATCH_PARENT;      // 高度填满全屏
        window.setAttributes(p);                                // 设置生效
    }

    public MediaPreviewDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;

        // Inflating with a null parent means the layout's root layout parameters are not applied;
        // the window size comes from onStart.
        View viewDialog = LayoutInflater.from(context).inflate(R.layout.dialog_medai_preview, null);
        setContentView(viewDialog);
        initView();

    }

    private void initView() {
        mCb = findViewById(R.id.cb);
        mTvPosition = findViewById(R.id.tv_position);
        mVp2 = findViewById(R.id.vp2);
        mVp2.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        mVp2.setAdapter(mAdapter = new MediaPreviewAdapter(mContext));
        // ViewPager2 delivers a page-selected event for the starting page, so the checkbox and
        // label are also synced after setPath.
        mVp2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                MediaBean mediaBean = mAdapter.getMediaBean(position);
                // setChecked fires the checkbox listener, which writes the same flag back to the
                // bean at getCurrentItem().
                mCb.setChecked(mediaBean.isChecked());
                // position + 1 is added as a number before the string is joined, so page index 0
                // of 5 items shows "1/5".
                mTvPosition.setText(position + 1 + "/" + mAdapter.getItemCount());
                // ViewPager2 keeps its pages in a RecyclerView that is its first child, which is
                // how the holder for the selected page is found.
                RecyclerView recyclerView = (RecyclerView) mVp2.getChildAt(0);

                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);

                // The holder can be null if the page is not laid out yet; then no player is
                // stopped or started for this change.
                if (holder != null) {
                    // All players are stopped first, so only the newly selected video plays.
                    JCVideoPlayer.releaseAllVideos();
                    if (holder instanceof MediaPreviewAdapter.VideoHolder) {
                        MediaPreviewAdapter.VideoHolder videoHolder = (MediaPreviewAdapter.VideoHolder) holder;
                        videoHolder.mVideo.startVideo();
                    }
                }

            }
        });

        // The flag is written to the bean at the pager's current page, so toggling the box changes
        // only the item on screen.
        mCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int currentItem = mVp2.getCurrentItem();
                MediaBean mediaBean = mAdapter.getMediaBean(currentItem);
                mediaBean.setChecked(isChecked);

            }
        });

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    @Override
    public void show() {
        super.show();
        if (mOnDialogListener != null) {
            mOnDialogListener.show();
        }

    }

    /**
     * Playback is stopped on every dismiss, including the close button, before the listener
     * receives the adapter's list.
     */
    @Override
    public void dismiss() {

        super.dismiss();
        JCVideoPlayer.releaseAllVideos();
        if (mOnDialogListener != null) {
            mOnDialogListener.dismiss(mAdapter.getData());
        }
    }


    /**
     * Jumps to the page without animation. The position is an index into paths, for example 2 for
     * the third item.
     */
    public void setPath(List<MediaBean> paths, int position) {
        mAdapter.refreshData(paths);
        mVp2.setCurrentItem(position, false);

    }


    public void setDialogListener(OnDialogListener onDialogListener) {
        mOnDialogListener = onDialogListener;
    }

    /**
     * show is called after the dialog appears. dismiss receives the adapter's list, with each
     * item's checked flag as the user left it.
     */
    public interface OnDialogListener {
        void show();

        void dismiss(List<MediaBean> data);
    }


}
