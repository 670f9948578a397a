/*
 * Checks the ad layer under Robolectric with no real ads served. It covers the saved configuration
 * and its fallback, a banner and an interstitial that get no ad, the launcher's agreement dialog
 * deciding whether the camera screen's banner asks for an ad, and a reward screen that closes
 * without a reward. Each test starts from CONFIG saved to preferences and reloaded, and the config
 * is cleared afterwards so it does not carry into other tests.
 */
package com.open.pvq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.android.base_lib.utils.ShareReferenceSaver;
import com.open.pvq.act.MainActivity;
import com.open.pvq.act.PermissionsActivity;
import com.open.pvq.ad.AdConfigManager;
import com.open.pvq.ad.AdInsert;
import com.open.pvq.ad.AdvertBanner;
import com.open.pvq.ad.InsertView;
import com.open.pvq.ad.OnInitListener;
import com.open.pvq.ad.RewardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdTest {
    /**
     * Ads are on, with a distinct code for each slot, so a test can tell which code reached a
     * component, as with i1 and b1 below.
     */
    private static final String CONFIG = "{\"adConfig\":{\"status\":true,\"appId\":\"a1\",\"appKey\":\"k1\","
            + "\"codeSplash\":\"s1\",\"codeVideo\":\"v1\",\"codeInsert\":\"i1\",\"codeExpress\":\"e1\",\"codeBanner\":\"b1\"}}";

    @Before
    public void turnAdsOn() {
        ShareReferenceSaver.saveData(RuntimeEnvironment.getApplication(), "ad_config", CONFIG);
        // Reload reads what was just saved, so it must follow the save.
        AdConfigManager.reload();
    }

    @After
    public void forgetTheConfig() {
        AdConfigManager.clear();
    }

    @Test
    public void savedConfigIsReadAndTheDefaultKeepsAdsOff() {
        assertTrue(AdConfigManager.getSystem().isStatus());
        assertEquals("b1", AdConfigManager.getSystem().getCodeBanner());

        ShareReferenceSaver.saveData(RuntimeEnvironment.getApplication(), "ad_config", "not json");
        AdConfigManager.reload();
        // Text that does not parse as JSON falls back to a default with ads off and a placeholder
        // app id.
        assertFalse(AdConfigManager.getSystem().isStatus());
        assertEquals("YOUR_APP_ID", AdConfigManager.getSystem().getAppId());
    }

    @Test
    public void bannerAndInterstitialThatGetNoAdLeaveTheScreenAsItWas() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdvertBanner banner = new AdvertBanner(activity);
        activity.setContentView(banner);
        banner.show();
        Wait.idle();
        // With no ad delivered, show adds nothing to the banner.
        assertEquals(0, banner.getChildCount());

        List<String> heard = new ArrayList<>();
        AdInsert.getInstance().initInsert(activity, new OnInitListener() {
            @Override
            public void onError(String msg) {
                heard.add(msg);
            }

            @Override
            public void onLoaded() {
                heard.add("loaded");
            }
        });
        Wait.idle();
        // Exactly one callback arrives: an error whose message names the configured interstitial
        // code.
        assertEquals(1, heard.size());
        assertTrue(heard.get(0), heard.get(0).contains("i1"));

        new InsertView().show(activity, 0L);
        Wait.idle();
        // Showing with a zero delay and no ad must leave the host activity open.
        assertFalse(activity.isFinishing());
    }

    /** Starts the launcher, answers its agreement dialog and starts the camera screen it opens. */
    private static MainActivity answerTheLauncher(int button) {
        Activity launcher = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
        // Once setup has run, the agreement dialog is the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        // Either answer leads on to MainActivity, and that same intent then builds the screen, so
        // it gets whatever extras the launcher set.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** Whether the camera screen's banner asked the ad SDK for an ad (its 10 s delay passed). */
    private static boolean bannerRequested(MainActivity screen) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // Reads the private mBannerView field by reflection, so renaming that field breaks this
        // helper. A non-null value means the banner built its ad view.
        Field requested = AdvertBanner.class.getDeclaredField("mBannerView");
        requested.setAccessible(true);
        return requested.get(screen.findViewById(R.id.ad_banner_view)) != null;
    }

    @Test
    public void launcherAsksForTheAgreementThatTheBannerNeeds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(bannerRequested(answerTheLauncher(R.id.tv_cancel)));
        // Cancelling leaves no agreement key at all, not just a false one.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("key_user_is_agree"));

        assertTrue(bannerRequested(answerTheLauncher(R.id.tv_submit)));
        assertTrue(ShareReferenceSaver.getBool(app, "key_user_is_agree"));
        Activity again = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
        // Once the user has agreed, a fresh launcher still starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rewardScreenReturnsWithoutTheRewardWhenNoVideoPlayed() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RewardActivity.class).putExtra("OPEN_DATA", 1L);
        RewardActivity activity = Robolectric.buildActivity(RewardActivity.class, intent).setup().get();
        Wait.idle();
        // With no video played, the screen finishes itself, cancelled and with no result intent.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent());
    }
}
