/*
 * Swaps one inflated layout between four states: loading (frame animation and text), empty (icon
 * and text), error (icon, text and tap to refresh) and blank after reset. Each show method hides
 * the image the other state uses and starts or stops the shared AnimationDrawable, so the methods
 * can be called in any order. Only showErrorView makes the whole layout a click target that calls
 * the registered OnRefreshListener; every other state removes it. onDestroy drops the animation
 * and the listener when the view is no longer needed.
 */
package com.android.base_lib.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base_lib.R;

/**
 * @desc 用于切换页面内容状态的布局   加载中、加载失败、加载完成、无内容
 */

public class DataChangeView extends RelativeLayout implements View.OnClickListener {
    private TextView mTextView;
    private ImageView mLoadingView;
    private ImageView mEmptyImageView;
    private AnimationDrawable mAnimationDrawable;
    private OnRefreshListener mOnRefreshListener;


    public DataChangeView(Context context) {
        super(context);
        init(context);
    }

    public DataChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.lib_view_list_empty, this);
        mTextView = findViewById(R.id.view_loading_tv);
        mLoadingView = findViewById(R.id.view_loading_iv);
        mEmptyImageView = findViewById(R.id.view_empty);
        mLoadingView.setImageResource(R.drawable.lib_loading_anim);
        mLoadingView.setVisibility(INVISIBLE);

        // The cast holds only because lib_loading_anim, set just above, is a frame animation. The
        // drawable is kept so each state can start or stop it.
        mAnimationDrawable = (AnimationDrawable) mLoadingView.getDrawable();

    }

    public void showLoadingView() {
        showLoadingView(null);
    }

    /**
     * Null or empty content falls back to the default loading text. The click listener is removed
     * so taps during loading do not trigger a refresh.
     */
    public void showLoadingView(String content) {
        setOnClickListener(null);
        if (mTextView != null) {
            mTextView.setText(TextUtils.isEmpty(content) ? "加载中,请稍后..." : content);
        }
        if (mEmptyImageView != null) {
            mEmptyImageView.setVisibility(INVISIBLE);
        }

        if (mLoadingView != null) {
            mLoadingView.setVisibility(VISIBLE);
        }

        // The isRunning check lets repeated calls leave an animation that is already running
        // alone.
        if (mAnimationDrawable != null && !mAnimationDrawable.isRunning())
            mAnimationDrawable.start();
    }

    public void showEmptyView() {
        showEmptyView(mTextView.getContext().getString(R.string.lib_text_net_empty), R.drawable.lib_ic_list_empty_icon);
    }

    public void showEmptyView(String content) {
        showEmptyView(content, R.drawable.lib_ic_list_empty_icon);
    }

    /**
     * Both arguments are resource IDs: content is resolved to a string, and srcResID is drawn in
     * the empty image.
     */
    public void showEmptyView(int content, int srcResID) {
        showEmptyView(getContext().getResources().getString(content), srcResID);
    }

    public void showEmptyView(String content, int srcResID) {
        if (mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
            mAnimationDrawable.stop();
        }
        setOnClickListener(null);
        if (mTextView != null) {
            mTextView.setText(content);
        }

        if (mLoadingView != null) {
            mLoadingView.setVisibility(INVISIBLE);
        }
        if (mEmptyImageView != null) {
            mEmptyImageView.setVisibility(VISIBLE);
            mEmptyImageView.setImageResource(srcResID);
        }

    }

    /**
     * Stops the animation and hides both images, leaving empty text and no click handling.
     */
    public void reset() {
        setOnClickListener(null);
        if (mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
            mAnimationDrawable.stop();
        }
        if (mLoadingView != null) {
            mLoadingView.clearAnimation();
            mLoadingView.setVisibility(INVISIBLE);
        }
        if (mEmptyImageView != null) {
            mEmptyImageView.clearAnimation();
            mEmptyImageView.setVisibility(View.INVISIBLE);
        }
        if (mTextView != null) {
            mTextView.setText("");
        }

    }

    public void showErrorView() {
        showErrorView(mTextView.getContext().getString(R.string.lib_text_net_error), R.drawable.lib_ic_net_error);
    }

    public void showErrorView(String content) {
        showErrorView(content, R.drawable.lib_ic_net_error);
    }

    public void showErrorView(int content, int srcResID) {
        showErrorView(getContext().getResources().getString(content), srcResID);
    }

    public void showErrorView(String content, int srcResID) {
        if (mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
            mAnimationDrawable.stop();
        }
        if (mTextView != null) {
            mTextView.setText(content);
        }

        if (mLoadingView != null) {
            mLoadingView.setVisibility(INVISIBLE);
        }
        if (mEmptyImageView != null) {
            mEmptyImageView.setVisibility(VISIBLE);
            mEmptyImageView.setImageResource(srcResID);
        }
        // This is set last, so only the error state reacts to taps; onClick forwards them to
        // mOnRefreshListener.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mOnRefreshListener != null)
            mOnRefreshListener.onRefresh();
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.mOnRefreshListener = onRefreshListener;
    }

    /**
     * After this, the show methods still switch visibility and text but no longer animate, and
     * taps in the error state do nothing.
     */
    public void onDestroy() {
        reset();
        mAnimationDrawable = null;
        mOnRefreshListener = null;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
