/*
 * Hosts a splash ad inside a FrameLayout and reports at most one dismissal per play call. play
 * builds an ATSplashAd for the configured splash placement, sizes it to the screen minus a bottom
 * strip, starts a 10-second timeout on the calling thread's looper and requests the ad. onAdLoaded
 * cancels the timeout and shows the ad on the held activity. A timeout, a load error, a gone
 * activity or the ad's own dismissal each end in close, which hands an AdResult to the listener.
 */
package com.open.pvq.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.android.base_lib.utils.ScreenUtils;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class AdSplash extends FrameLayout implements ATSplashAdListener {

    private ATSplashAd mSplashAd;
    private PlayerListener mListener;
    /**
     * Held weakly so that a pending load or timeout does not keep a finished activity alive.
     */
    private WeakReference<Activity> mActivity;
    private Handler mHandler;

    public AdSplash(Context context) {
        super(context);
    }

    public AdSplash(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdSplash(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void play(Activity activity, PlayerListener listener) {
        this.mListener = listener;
        this.mActivity = new WeakReference<>(activity);
        String splashId = AdCode.getInstance().getCodeSplash();
        if (TextUtils.isEmpty(splashId)) {
            close("id empty");
            return;
        }

        //初始化ATSplashAd，splashId 为广告位 ID，本类监听开屏广告的加载与展示回调
        mSplashAd = new ATSplashAd(getContext(), splashId, this);
        //适配全面屏，广告高度扣除底部区域
        Map<String, Object> localExtra = new HashMap<>();
        localExtra.put("key_width", ScreenUtils.getScreenWidth());
        // Asks for the full screen width and for the screen height less 100 dp, leaving room at
        // the bottom.
        localExtra.put("key_height", ScreenUtils.getScreenHeight() - ScreenUtils.dp2px(activity, 100));
        mSplashAd.setLocalExtra(localExtra);
        //超时保护，超出此时长之后按失败关闭
        mHandler = new Handler(Looper.myLooper());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                close("time out");
            }
        }, 10000);
        // 发起开屏广告请求，加载成功后在onAdLoaded中展示
        mSplashAd.loadAd();
    }

    @Override
    public void onAdLoaded(boolean isTimeOut) {
        removeAllViews();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mSplashAd != null) {
            // If the activity is finishing or has been collected, the loaded ad is not shown and
            // the flow ends as an error.
            if (mActivity.get() == null || mActivity.get().isFinishing()) {
                close("unknown ad");
                return;
            }
            mSplashAd.show(mActivity.get(), AdSplash.this);
        } else {
            close("unknown ad");
        }
    }

    @Override
    public void onAdLoadTimeout() {
        close("time out");
    }

    @Override
    public void onNoAdError(AdError adError) {
        close(adError.getFullErrorInfo());
    }

    @Override
    public void onAdShow(ATAdInfo entity) {
        Log.i("AdSplash", "onAdShow: ");
    }

    @Override
    public void onAdClick(ATAdInfo entity) {
        Log.i("AdSplash", "onAdClick: ");
    }

    @Override
    public void onAdDismiss(ATAdInfo entity, ATSplashAdExtraInfo atSplashAdExtraInfo) {
        Log.i("AdSplash", "onAdDismiss: ");
        close(null);
    }

    private void close(String msg) {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mListener != null) {
            // The listener is cleared before it is called, so a later callback, such as a timeout
            // after dismissal, finds it null and reports nothing. A null msg marks a normal
            // dismissal.
            PlayerListener playerListener = mListener;
            mListener = null;
            AdResult adResult = new AdResult();
            adResult.setError(msg);
            playerListener.onDismiss(adResult);
        }
    }
}
