/*
 * Robolectric tests that drive CustomAppActivity and the shared AdsManager. They check what the ad
 * SDK logged under "HMS", which views carry ad tags, their layout, the preferences and the
 * messages sent to the game. A test either launches with a served config whose fields are
 * replaced, so timed rules run, or with an empty server folder so none run. It may then swap rules
 * in by parsing JSON into ads.adConfig.
 */
package com.zenvenor.huaweisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hms.ads.banner.BannerView;
import com.huawei.hms.ads.nativead.NativeAd;

import java.lang.reflect.Method;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class AdsTest extends AppTestBase {
    private AdsManager ads;

    private void launchWithoutTimers() throws Exception {
        // An empty data folder leaves the server without a config for the app, so launch returns
        // with no timed ad rule scheduled.
        serve(Files.createTempDirectory("no-config"));
        launch();
        ads = CustomAppActivity.adsManager;
    }

    /**
     * Replaces the whole AdConfig, so every other field returns to null, 0 or false, and
     * reward_ads always gets 0. For example, intads(100, 0, 0, false) gives normal_ads all the
     * weight.
     */
    private void intads(int normal, int mid, int full, boolean doubleShow) {
        ads.adConfig = AdConfig.readAdConfigFromJson("{\"intads\":{\"normal_ads\":{\"show_ratio\":" + normal + "},\"mid_ads\":{\"show_ratio\":" + mid
                + "},\"full_ads\":{\"show_ratio\":" + full + "},\"reward_ads\":{\"show_ratio\":0}},\"interstial_ads_double_show\":" + doubleShow + "}");
    }

    /**
     * Real metrics cover the whole display and the others only the app's area. Slice ads are
     * checked against the first, banners and native ads against the second.
     */
    private DisplayMetrics metrics(boolean real) {
        DisplayMetrics metrics = new DisplayMetrics();
        if (real) {
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        } else {
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }
        return metrics;
    }

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void showBannersShowsAndHidesTheSizedBannerAlsoWhenAskedBeforeSetup() throws Exception {
        launchWithoutTimers();
        BannerView banner = ads.mBannerView;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        float screen = metrics(false).widthPixels;
        assertEquals((int) (screen * MyApplication.getConfigManager().getBannerWidth()), params.width);
        assertEquals((int) (params.width * 57.0 / 360.0), params.height);
        assertEquals((int) (screen * MyApplication.getConfigManager().getBannerLeft()), params.leftMargin);
        assertEquals(View.GONE, banner.getVisibility());
        activity.showBanners(true);
        idle(10);
        assertEquals(View.VISIBLE, banner.getVisibility());
        activity.showBanners(false);
        idle(10);
        assertEquals(View.GONE, banner.getVisibility());

        // Clearing the singleton makes getInstance build a fresh manager bound to this activity's
        // root view.
        setStatic(AdsManager.class, "instance", null);
        AdsManager early = AdsManager.getInstance(activity, activity.rootView());
        early.showBannerAds();
        early.setupBannerAds();
        idle(10);
        assertEquals(View.VISIBLE, early.mBannerView.getVisibility());
    }

    @Test
    public void theBannerSwitchesOnlyAfterALoadAndIsDestroyed() throws Exception {
        launchWithoutTimers();
        setStatic(AdsManager.class, "instance", null);
        AdsManager manager = AdsManager.getInstance(activity, activity.rootView());
        manager.setupBannerAds();
        boolean[] switched = {false};
        // Before the looper runs, the banner has not loaded, so the callback must not run yet.
        manager.switchNormalBannerShow(true, () -> switched[0] = true);
        assertFalse(switched[0]);
        idle(10);
        manager.switchNormalBannerShow(true, () -> switched[0] = true);
        assertTrue(switched[0]);
        assertEquals(View.VISIBLE, manager.mBannerView.getVisibility());
        BannerView banner = manager.mBannerView;
        manager.destroyBannerAds();
        assertNull(manager.mBannerView);
        assertNull(banner.getParent());
    }

    @Test
    public void timedInterstitialsPauseWithTheActivity() throws Exception {
        serveConfig("auto_play", "0->1->{normal_ads:1}");
        launch();
        waitFor(() -> logCount("HMS", "InterstitialAd.show") > 0);
        controller.pause();
        int shown = logCount("HMS", "InterstitialAd.show");
        // The timer runs on its own thread, so real time has to pass; idle then runs whatever it
        // posted to the main looper.
        Thread.sleep(2500);
        idle(10);
        assertEquals(shown, logCount("HMS", "InterstitialAd.show"));
        controller.resume();
        waitFor(() -> logCount("HMS", "InterstitialAd.show") > shown);
    }

    @Test
    public void aTimedAdIsFollowedByASecondOneWhenTheConfigSaysSo() throws Exception {
        serveConfig("auto_play", "3->60->{normal_ads:0,reward_ads:1}", "timer_ads_double_show", true);
        launch();
        waitFor(() -> logCount("HMS", "RewardAd.show") == 1);
        waitFor(() -> logCount("HMS", "InterstitialAd.show") + (viewWithTag(MyApplication.getConfigManager().getNativeAdsMid()) == null ? 0 : 1) == 1);
    }

    @Test
    public void scheduleAdPicksOnlyWeightedTypesAndIgnoresBadRules() throws Exception {
        launchWithoutTimers();
        CustomAppActivity.scheduleAd(null);
        CustomAppActivity.scheduleAd("0->1");
        CustomAppActivity.scheduleAd("soon->1->{normal_ads:1}");
        assertNull(getStatic(CustomAppActivity.class, "scheduler"));
        CustomAppActivity.scheduleAd("0->60->{normal_ads:0,full_ads:0,mid_ads:3}");
        waitFor(() -> viewWithTag(MyApplication.getConfigManager().getNativeAdsMid()) != null);
        assertEquals(0, logCount("HMS", "InterstitialAd.loadAd"));
    }

    @Test
    public void customBannersReplaceTheNormalOneWhileTheGameWantsABanner() throws Exception {
        serveConfig("banner_play", "0->1->{customer_banner:1}");
        launch();
        String tag = MyApplication.getConfigManager().getNativeAdsBanner();
        activity.showBanners(true);
        waitFor(() -> viewWithTag(tag) != null);
        assertEquals(View.GONE, CustomAppActivity.adsManager.mBannerView.getVisibility());
        assertEquals(0.8f, viewWithTag(tag).getScaleY(), 0.001f);
    }

    @Test
    public void theNormalBannerReplacesACustomOne() throws Exception {
        serveConfig("banner_play", "0->1->{normal_banner:1}");
        launch();
        String tag = MyApplication.getConfigManager().getNativeAdsBanner();
        // x and y come first, and the false before the style keeps this view from being dragged,
        // as the drag test's numbers show.
        CustomAppActivity.adsManager.playNativeAds(0, 0, 100, 20, tag, NativeAdsType.NativeAdsType_Banner, 0.8f, null, null, false, NativeAdsStyle.NativeAdsStyle_Wide);
        idle(10);
        assertNotNull(viewWithTag(tag));
        activity.showBanners(true);
        waitFor(() -> viewWithTag(tag) == null);
        assertEquals(View.VISIBLE, CustomAppActivity.adsManager.mBannerView.getVisibility());
    }

    @Test
    public void sliceAdsArePlacedFromTheRightAndBottomEdgesThenReloadedInPlace() throws Exception {
        serveConfig("auto_slice_ads", "0->1->[{\"identifier\":\"s1\",\"left\":-0.1,\"top\":-0.2,\"width\":0.5,\"height\":0.5}]");
        launch();
        waitFor(() -> viewWithTag("s1") != null);
        DisplayMetrics real = metrics(true);
        int width = (int) (real.widthPixels * 0.5f);
        View slice = viewWithTag("s1");
        assertEquals((int) (real.widthPixels - real.widthPixels * 0.1f - width), slice.getX(), 0.5f);
        assertEquals((int) (real.heightPixels - real.heightPixels * 0.2f - (int) (width * 0.5f)), slice.getY(), 0.5f);
        assertEquals(View.VISIBLE, slice.findViewById(R.id.long_press_move_notice).getVisibility());
        waitFor(() -> logCount("HMS", "NativeAd.destroy") > 0);
        assertEquals(slice.getX(), viewWithTag("s1").getX(), 0.5f);
        assertEquals(1, CustomAppActivity.adsManager.nativeAdsWithViewMap.size());
    }

    @Test
    public void showInterstitialShowsTheAdOfTheRolledBucketCountingActivation() throws Exception {
        launchWithoutTimers();
        intads(100, 0, 0, false);
        activity.showInterstitial();
        idle(10);
        assertEquals(1, logCount("HMS", "InterstitialAd.show"));
        assertEquals(1, prefs().getInt("userShowAdsNum", 0));
        intads(0, 0, 0, false);
        activity.showInterstitial();
        idle(10);
        assertEquals(1, logCount("HMS", "RewardAd.show"));
        intads(0, 0, 100, false);
        activity.showInterstitial();
        idle(10);
        assertEquals(2, logCount("HMS", "InterstitialAd.show") + logCount("HMS", "RewardAd.show"));
        assertTrue(ads.canShowNewWindowAds());
    }

    @Test
    public void theHalfScreenAdBlocksWindowAdsUntilClosedThenItsSecondAdFollows() throws Exception {
        launchWithoutTimers();
        intads(0, 100, 0, true);
        activity.showInterstitial();
        idle(10);
        View mid = viewWithTag(MyApplication.getConfigManager().getNativeAdsMid());
        assertSame(mid, activity.rootView().getChildAt(activity.rootView().getChildCount() - 1));
        assertFalse(ads.canShowNewWindowAds());
        ads.playNormalInterstitialAds(null);
        ads.playRewardAds(false, null, false);
        idle(10);
        assertEquals(0, logCount("HMS", "InterstitialAd.loadAd") + logCount("HMS", "RewardAd.loadAd"));

        mid.findViewById(R.id.ad_close).performClick();
        idle(10);
        assertNull(mid.getParent());
        assertTrue(activity.lastAdCloseTime > 0);
        assertEquals(1, logCount("HMS", "InterstitialAd.show") + logCount("HMS", "RewardAd.show"));
    }

    @Test
    public void windowAdsWaitForInterstitialRewardAndSplash() throws Exception {
        launchWithoutTimers();
        assertTrue(ads.canShowNewWindowAds());
        ads.isNormalInterstitialAdsShow = true;
        assertFalse(ads.canShowNewWindowAds());
        ads.isNormalInterstitialAdsShow = false;
        ads.isRewardAdsShow = true;
        assertFalse(ads.canShowNewWindowAds());
        ads.isRewardAdsShow = false;
        activity.splashAdsView = new View(activity);
        assertFalse(ads.canShowNewWindowAds());
    }

    @Test
    public void showVideoRewardsTheGameOrHintsThatNoAdIsThere() throws Exception {
        launchWithoutTimers();
        ViewGroup content = activity.findViewById(android.R.id.content);
        int views = content.getChildCount();
        CustomAppActivity.showLoadingText("1");
        CustomAppActivity.showLoadingText("2");
        CustomAppActivity.removeLoadingText();
        assertEquals(views, content.getChildCount());

        activity.showVideo("GameManager");
        assertNotNull(activity.loadingOverlay);
        idle(10);
        assertNull(activity.loadingOverlay);
        assertEquals("UnitySendMessage GameManager.onReward()\nUnitySendMessage GameManager.adsClose()", gameMessages());

        set(MyApplication.getConfigManager(), "huaweiRewardAdsId", "");
        activity.showVideo("GameManager");
        idle(10);
        assertTrue(showsText(activity.findViewById(android.R.id.content), activity.getString(R.string.no_reward_ads_available)));
        assertTrue(ads.canShowNewWindowAds());
    }

    @Test
    public void showNativeAdsPlacesTheBoundAdAndHiddenNativeAdsRemovesItEvenBeforeItLoads() throws Exception {
        launchWithoutTimers();
        float ratio = metrics(false).widthPixels / 720.0f;
        activity.showNativeAds("ad1", "100", "200", "400", "300");
        idle(10);
        View view = viewWithTag("ad1");
        assertEquals(126 * ratio, view.getX(), 0.01f);
        assertEquals(222 * ratio, view.getTranslationY(), 0.01f);
        assertEquals((int) (348 * ratio), view.getLayoutParams().width);
        assertEquals((int) (256 * ratio), view.getLayoutParams().height);
        NativeAd ad = ads.nativeAdsWithViewMap.get(view);
        assertEquals(ad.getTitle(), ((TextView) view.findViewById(R.id.ad_title)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.long_press_move_notice).getVisibility());

        activity.hiddenNativeAds("ad1");
        idle(10);
        assertNull(viewWithTag("ad1"));
        assertTrue(ad.isDestroyed());

        activity.showNativeAds("ad2", "100", "200", "400", "300");
        activity.hiddenNativeAds("ad2");
        idle(10);
        assertNull(viewWithTag("ad2"));
        assertEquals(2, logCount("HMS", "NativeAd.destroy"));
    }

    @Test
    public void onlyTheAcceptedCreativeTypesAreShown() throws Exception {
        launchWithoutTimers();
        Method canShow = AdsManager.class.getDeclaredMethod("returnCustomAdsCanShow", NativeAd.class);
        canShow.setAccessible(true);
        for (int type : new int[]{6, 9, 11, 103, 106}) {
            assertTrue((Boolean) canShow.invoke(ads, new NativeAd(type, "t", "s", "c")));
        }
        for (int type : new int[]{1, 2, 3, 7, 107}) {
            assertFalse((Boolean) canShow.invoke(ads, new NativeAd(type, "t", "s", "c")));
        }
    }

    @Test
    public void aMovableAdIsDraggedOnlyAfterALongPressAndPassesTapsToTheAd() throws Exception {
        launchWithoutTimers();
        ads.playNativeAds(10, 20, 100, 60, "m1", NativeAdsType.NativeAdsType_CustomRect, 1.0f, null, null, true, NativeAdsStyle.NativeAdsStyle_Narrow);
        idle(10);
        View view = viewWithTag("m1");
        View overlay = view.findViewById(R.id.gesture_overlay);
        boolean[] clicked = {false};
        view.findViewById(R.id.custom_ads_content_view).setOnClickListener(v -> clicked[0] = true);
        long down = SystemClock.uptimeMillis();
        overlay.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, 50, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        assertTrue(clicked[0]);

        down = SystemClock.uptimeMillis();
        overlay.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, 50, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, 53, 53, 0));
        assertEquals(10f, view.getX(), 0.01f);
        idle(1000);
        overlay.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 110, 90, 0));
        assertEquals(70f, view.getX(), 0.01f);
        assertEquals(60f, view.getY(), 0.01f);
    }

    @Test
    @Config(qualifiers = "land")
    public void inLandscapeTheHalfScreenAdIsNarrowed() throws Exception {
        launchWithoutTimers();
        ads.playMidInterstitialAds(null);
        idle(10);
        RelativeLayout background = viewWithTag(MyApplication.getConfigManager().getNativeAdsMid()).findViewById(R.id.cenerBgView);
        assertEquals((int) (metrics(false).widthPixels * 0.60), background.getLayoutParams().width);
    }
}
