/*
 * Native feed ad view that inflates view_flow and shows one ad in its flow_view container. show
 * asks ExpressHelp for an ad on the stream placement at the given width, with this view as the
 * callback. onSuccess wraps the ad in an ATNativeAdView, renders template ads, prepares the view
 * and listens for its events. release destroys the ad and empties the container, and is meant to
 * be called from the host's stop or destroy.
 */
package com.open.pvq.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativePrepareExInfo;
import com.anythink.nativead.api.NativeAd;
import com.open.pvq.R;
import com.open.pvq.utils.ViewUtils;

/**
 * 信息流广告
 */
public class AdvertFlow extends FrameLayout implements ExpressHelp.OnExpressListener, ATNativeEventListener {

    private static final String TAG = "AdvertFlow";
    private boolean isShowing = false;
    private NativeAd mAtNativeAd;
    private FrameLayout mContainer;
    private ATNative mAtNative;

    public AdvertFlow(Context context) {
        this(context, null);
    }

    public AdvertFlow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvertFlow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_flow, this);

    }


    public void show(int expressViewWidth, String codeId) {
        // The container is looked up only here, so onSuccess and onAdImpressed do nothing until
        // show has been called.
        mContainer = findViewById(R.id.flow_view);
        ExpressHelp.getInstance().getExpressView(getContext(), AdCode.getInstance().getCodeStream(), expressViewWidth, this);

    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    /**
     * 建议放在stop或者destroy
     */
    public void release() {
        if (mAtNativeAd != null) {
            // Nulling the field makes a second release skip the destroy call.
            mAtNativeAd.destory();
            mAtNativeAd = null;
        }
        if (mContainer != null) {
            mContainer.removeAllViews();
        }
    }

    @Override
    public void onFailed(int code, String msg) {

    }

    @Override
    public void onSuccess(NativeAd ad) {
        if (mContainer == null) {
            return;
        }
        // Only the first successful ad is shown; later successes on this view are ignored.
        if (isShowing) {
            return;
        }
        isShowing = true;
        mContainer.removeAllViews();
        //You don't need to handle the adView when calling renderAdContainer with template ad's AdView.
        mAtNativeAd = ad;
        // Any error while binding is caught and printed so it does not reach the host, and the
        // container may then hold an empty ad view.
        try {
            mAtNativeAd.manualImpressionTrack();//建议展示之前调用这个方法
            mAtNativeAd.setNativeEventListener(AdvertFlow.this);
            ATNativeAdView atNativeView = new ATNativeAdView(getContext());
            mContainer.addView(atNativeView);
            ATNativePrepareExInfo clickPrepareInfo = new ATNativePrepareExInfo();
            // Template ads are drawn into the ad view by the SDK. In both cases prepare then binds
            // the view to the ad.
            if (mAtNativeAd.isNativeExpress()) {
                mAtNativeAd.renderAdContainer(atNativeView, null);
            }
            mAtNativeAd.prepare(atNativeView, clickPrepareInfo);

            mAtNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                @Override
                public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo entity) {
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
        if (mContainer != null) {
            // removeParent is called first because addView throws when the child still has a
            // parent.
            ViewUtils.removeParent(atNativeAdView);
            mContainer.addView(atNativeAdView);
        }
    }

    @Override
    public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
    }

    @Override
    public void onAdVideoStart(ATNativeAdView atNativeAdView) {

    }

    @Override
    public void onAdVideoEnd(ATNativeAdView atNativeAdView) {

    }

    @Override
    public void onAdVideoProgress(ATNativeAdView atNativeAdView, int i) {

    }
}
