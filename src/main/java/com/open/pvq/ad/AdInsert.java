/*
 * Loads and shows interstitial ads through one shared ATInterstitial held by a lazy singleton.
 * initInsert reports success at once if a cached ad is ready, and returns quietly if a load is
 * already running. Otherwise it creates the ad object on first use and starts a load, and results
 * reach the latest OnInitListener. showInsert then displays the cached ad and routes click and
 * close events to the latest OnPlayerListener. Each time an ad is shown, a new load starts so the
 * cache is refilled.
 */
package com.open.pvq.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;

import java.util.List;

public class AdInsert implements ATInterstitialListener {

    public static final String TAG = "AdInsert";

    private volatile static AdInsert mInstance;
    private ATInterstitial mInterstitialAd;
    private OnInitListener mLoadListener;//加载回调
    private OnPlayerListener mListener;//广告回调
    private long LOAD_TIME_OUT = 45 * 1000;//广告请求时间
    private int errorCount = 0;


    private AdInsert() {

    }

    public static AdInsert getInstance() {
        if (mInstance == null) {
            synchronized (AdInsert.class) {
                if (mInstance == null) {
                    mInstance = new AdInsert();
                }
            }
        }
        return mInstance;
    }

    /**
     * 展示插屏广告
     */
    public void showInsert(final Activity activity, OnPlayerListener playerListener) {
        this.mListener = playerListener;
        if (activity == null || activity.isFinishing()) {
            // This error goes to the load listener, not to the player listener passed in.
            adError("Context上下文错误");
            return;
        }
        mInterstitialAd.show(activity);
    }


    /**
     * 加载插屏广告，默认超时时间
     *
     * @param activity
     * @param loadListener
     */
    public void initInsert(final Activity activity, OnInitListener loadListener) {
        initInsert(activity, LOAD_TIME_OUT, loadListener);
    }

    /**
     * 加载插屏广告
     *
     * @param activity
     * @param timeout
     * @param loadListener
     */
    public void initInsert(final Context activity, long timeout, OnInitListener loadListener) {
        // Each call replaces the previous load listener, so only the most recent caller hears the
        // outcome.
        this.mLoadListener = loadListener;
        String codeId = AdCode.getInstance().getCodeInsert();
        if (TextUtils.isEmpty(codeId)) {
            adError("广告位ID错误");
            return;
        }
        if (isAdReady()) {
            adSuccess();
            return;
        } else if (isLoading()) {
            Log.d(TAG, "Insert缓存中");
            return;
        }
        // The ad object is built once, with the first context and placement ID. Later calls reuse
        // it even if the configured ID has changed.
        if (mInterstitialAd == null) {
            mInterstitialAd = new ATInterstitial(activity, codeId);
            //设置listener
            mInterstitialAd.setAdListener(this);
        }
        mInterstitialAd.load(activity);
    }


    private void adError(String msg) {
        Log.e(TAG, "Insert adError-->" + msg);
        if (mLoadListener != null) {
            mLoadListener.onError(msg);
        }
    }

    private void adSuccess() {
        Log.d(TAG, "Insert adSuccess-->");
        if (mLoadListener != null) {
            mLoadListener.onLoaded();
        }
    }


    // 插屏广告加载成功，此回调表示广告物料已经缓存成功，可以调用展示接口
    @Override
    public void onInterstitialAdLoaded() {
        Log.d(TAG, "Insert onInterstitialAdLoaded-->");
        errorCount = 0;
        adSuccess();
    }


    @Override
    public void onInterstitialAdLoadFail(AdError adError) {
        //如果有缓存成功，但是又返回请求失败。就当成功处理
        if (isAdReady()) {
            adSuccess();
        } else {
            adError(adError.getFullErrorInfo());
        }
    }

    //===========播放回调接口===============

    @Override
    public void onInterstitialAdClicked(ATAdInfo entity) {
        if (mListener != null) {
            mListener.onAdClick(entity);
        }
    }

    @Override
    public void onInterstitialAdShow(ATAdInfo entity) {
        //展示以后再次请求
        if (mInterstitialAd != null) {
            // Reloading right after display means the next showInsert can find a fresh ad in the
            // cache.
            mInterstitialAd.load();
        }
    }

    @Override
    public void onInterstitialAdClose(ATAdInfo entity) {
        if (mListener != null) {
            mListener.onAdClose(entity);
        }
    }

    @Override
    public void onInterstitialAdVideoStart(ATAdInfo entity) {

    }

    @Override
    public void onInterstitialAdVideoEnd(ATAdInfo entity) {

    }

    @Override
    public void onInterstitialAdVideoError(AdError adError) {

    }


    //============附加功能===========================

    /**
     * 获取最优下载的视频广告素材
     *
     * @return
     */
    public ATAdInfo getValidTopCache() {
        if (mInterstitialAd == null) return null;
        // The first entry of the SDK's valid cache list is taken as the best one. The result is
        // null before any initInsert or when the cache is empty.
        List<ATAdInfo> list = mInterstitialAd.checkValidAdCaches();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }


    /**
     * 获取当前缓存数
     *
     * @return
     */
    public int getCacheSize() {
        if (mInterstitialAd == null) return 0;
        List<ATAdInfo> list = mInterstitialAd.checkValidAdCaches();
        if (list != null) {
            return list.size();
        }
        return 0;
    }


    /**
     * 广告是否在请求
     *
     * @return
     */
    public boolean isLoading() {
        // Both status checks return false until initInsert has created the ad object.
        if (mInterstitialAd == null) return false;
        ATAdStatusInfo status = mInterstitialAd.checkAdStatus();
        if (status != null) {
            return status.isLoading();
        }
        return false;
    }


    /**
     * 广告是否准备好
     *
     * @return
     */
    public boolean isAdReady() {
        if (mInterstitialAd == null) return false;
        ATAdStatusInfo status = mInterstitialAd.checkAdStatus();
        if (status != null) {
            return status.isReady();
        }
        return false;
    }

    public void release() {
        // Drops both listeners but keeps the ad object and its cache, so a later initInsert can
        // reuse them.
        mLoadListener = null;
        mListener = null;
    }

}
