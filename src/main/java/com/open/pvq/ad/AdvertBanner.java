/*
 * Banner ad container that loads only while its host is visible. show, either at once or after a
 * delay, creates a new ATBannerView sized from the container width and starts a load.
 * onBannerLoaded then adds the first loaded banner as the only child. The host must forward
 * onResume and onPause: a show request made while paused is remembered in isNeedShow and retried 3
 * seconds after resume. Detaching from the window cancels pending work and destroys the banner.
 */
package com.open.pvq.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import java.util.HashMap;
import java.util.Map;

public class AdvertBanner extends FrameLayout implements ATBannerListener {

    private boolean isVisible = true;
    private boolean isNeedShow = false;
    private boolean isShowing = false;
    private Handler mHandler;
    private ATBannerView mBannerView;

    public AdvertBanner(Context context) {
        this(context, null);
    }

    public AdvertBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvertBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Every call cancels anything already posted, so only the latest delayed show survives.
     */
    private Handler getViewHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.myLooper());
        }
        mHandler.removeCallbacksAndMessages(null);
        mHandler.removeMessages(0);
        return mHandler;
    }

    public void show() {
        show(0);
    }

    public void show(final long delay) {
        isNeedShow = true;
        if (delay > 0) {
            getViewHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    show();
                }
            }, delay);
            return;
        }
        // While paused, the request stays pending in isNeedShow for onResume to pick up.
        if (!isVisible) {
            return;
        }
        isNeedShow = false;
        mBannerView = new ATBannerView(getContext());
        mBannerView.setPlacementId(AdCode.getInstance().getCodeBanner());
        int width = getWidth();
        // Keeps the 320:50 banner ratio: a 1080 px wide container gives 54000 / 320 = 168 px of
        // height after integer division.
        int height = (width * 50) / 320;
        Map<String, Object> localExtra = new HashMap<>();
        localExtra.put("key_width", width);
        localExtra.put("key_height", height);
        mBannerView.setLocalExtra(localExtra);
        mBannerView.setBannerAdListener(this);
        LayoutParams layoutParams = new LayoutParams(width, height);
        mBannerView.setLayoutParams(layoutParams);
        mBannerView.loadAd();
    }


    @Override
    public void onBannerLoaded() {
        // Once a banner has been added, later load callbacks on this view leave the content as it
        // is.
        if (isShowing) {
            return;
        }
        isShowing = true;
        removeAllViews();
        if (mBannerView != null) {
            this.addView(mBannerView);
        }
    }

    @Override
    public void onBannerFailed(AdError adError) {
        removeAllViews();
    }

    @Override
    public void onBannerClicked(ATAdInfo entity) {
    }

    @Override
    public void onBannerShow(ATAdInfo entity) {
    }

    @Override
    public void onBannerClose(ATAdInfo entity) {

    }

    @Override
    public void onBannerAutoRefreshed(ATAdInfo entity) {

    }

    @Override
    public void onBannerAutoRefreshFail(AdError adError) {

    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        reset();
    }

    /**
     * 释放资源
     */
    private void reset() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mBannerView != null) {
            // Pending runnables are cancelled before the banner is destroyed, so no delayed show
            // runs after detach.
            mBannerView.destroy();
        }
        removeAllViews();
    }


    public void onResume() {
        isVisible = true;
        if (isNeedShow) {
            // Retries the pending show 3 seconds after the host becomes visible again.
            show(3000);
        }
    }

    public void onPause() {
        isVisible = false;
    }

}
