/*
 * Plays the ready rewarded video and tells the caller, through its result, whether the reward was
 * earned.
 */
package com.open.pvq.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.android.base_lib.utils.ToastUtils;
import com.anythink.core.api.ATAdInfo;
import com.anythink.rewardvideo.api.ATRewardVideoAutoAd;
import com.anythink.rewardvideo.api.ATRewardVideoAutoEventListener;

/**
 * Plays the rewarded video. It finishes with RESULT_OK and a data intent only when the reward was
 * earned; "OPEN_DATA" goes to the ad as its custom data.
 */
public class RewardActivity extends AppCompatActivity {
    /**
     * Set by onReward and read when the ad closes. The close callback alone does not show that the
     * video was watched through.
     */
    private boolean mRewarded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String code = AdCode.getInstance().getCodeReward();
        AdSdk.initVideo(this);
        AdSdk.setLocalExtra(code, getIntent().getLongExtra("OPEN_DATA", 0));
        // If no ad is ready, the screen finishes at once without setting a result, so the caller
        // gets the default cancelled result.
        if (!ATRewardVideoAutoAd.isAdReady(code)) {
            ToastUtils.show("视频广告还没准备好,请稍后再试!");
            finish();
            return;
        }
        ATRewardVideoAutoAd.show(this, code, new ATRewardVideoAutoEventListener() {
            @Override
            public void onReward(ATAdInfo entity) {
                mRewarded = true;
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                if (mRewarded) {
                    // Echoes the OPEN_DATA value back, so the caller can tell which request was
                    // rewarded.
                    setResult(Activity.RESULT_OK, new Intent().putExtra("OPEN_DATA", getIntent().getLongExtra("OPEN_DATA", 0)));
                }
                finish();
            }
        });
    }
}
