/*
 * Loads and shows the banner, interstitial, reward and native ads for the Android host of a Unity
 * game. It takes ad unit ids and layout fractions from the application's config manager, and most
 * entry points skip ad requests when isWhitePackage is set. One instance, built through
 * getInstance, holds the context, the FrameLayout that receives the banner, and a main-thread
 * Handler. Full-window formats pass through canShowNewWindowAds, which reads the interstitial and
 * reward flags, the map of attached native views and the activity's splash view. The play methods
 * take a NextAdsCallBack that runs once after close or failure, which lets playInterstitialAds
 * chain a second ad. Native ads are tracked by tag and by view, so removeNativeAdsByIdentifier can
 * destroy and detach them.
 */
package com.zenvenor.huaweisdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.VideoConfiguration;
import com.huawei.hms.ads.banner.BannerView;
import com.huawei.hms.ads.nativead.DislikeAdListener;
import com.huawei.hms.ads.nativead.MediaView;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.nativead.NativeView;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class AdsManager {
    /**
     * The context is cast to Activity when the banner is sized and when interstitial and reward
     * ads are shown, so it must be an Activity.
     */
    private Context context;
    /**
     * Created on the first getInstance call and never replaced, so the context and layout passed
     * to later calls are ignored.
     */
    private static AdsManager instance = null;
    /**
     * Stays null until setupBannerAds creates it, and destroyBannerAds sets it back to null; the
     * show and hide methods check for null before they touch it.
     */
    public BannerView mBannerView;
    /**
     * The container that setupBannerAds adds the banner to and that destroyBannerAds removes it
     * from.
     */
    private FrameLayout frameLayout;
    /**
     * Bound to the main looper, so the posted Runnables change banner visibility on the UI thread
     * whichever thread calls in.
     */
    private Handler mainHandler;
    /**
     * Replaced on every playNormalInterstitialAds call; its onAdLoaded reads this field, not a
     * local copy, before calling show.
     */
    private InterstitialAd interstitialAd;
    /**
     * Replaced on every playRewardAds call, and the load listener reads this field to check
     * isLoaded and to show the ad.
     */
    private RewardAd rewardAd;


    /**
     * Keys are the ad views added to the activity's root view and values are the NativeAd bound
     * into each one; canShowNewWindowAds scans the keys' tags.
     */
    public HashMap<View, NativeAd> nativeAdsWithViewMap = new HashMap<>();  // 管理 Native ads
    /**
     * A tag is put here with true before its native ad loads and removed by
     * removeNativeAdsByIdentifier, so an ad that finishes loading after removal finds no entry and
     * is destroyed.
     */
    public HashMap<String, Boolean> nativeAdsShowMap = new HashMap<>();
    /**
     * Holds the completion callback passed to playNativeAds, keyed by the ad view, only when that
     * callback is non-null; it is removed together with the view.
     */
    public HashMap<View, NextAdsCallBack> nativeAdsCallBackMap = new HashMap<>();
    /**
     * Keeps the last show or hide request, so a request made before setupBannerAds takes effect
     * once the banner is created.
     */
    public  boolean bannerAdsNeedShow = false;
    /**
     * The Unity GameObject that gets the "onReward" and "adsClose" messages from playRewardAds.
     */
    public  String gameObjectName = "";
    /**
     * Provides the per-format show ratios and the double-show switch that playInterstitialAds
     * dereferences without a null check, so it must be set before that call.
     */
    public  AdConfig adConfig = null;
    /**
     * Set to true on the banner's first onAdLoaded and not reset by the code here;
     * switchNormalBannerShow shows the banner only once it is true.
     */
    private Boolean bannerAdsLoadSuccess = false;

    // 当前是否有广告显示状态
    public boolean isNormalInterstitialAdsShow = false;
    /**
     * True from the start of a reward load until the ad fails to load, fails to show or closes;
     * canShowNewWindowAds refuses other full-window ads while it is set.
     */
    public boolean isRewardAdsShow = false;
    private boolean hasGetReward = false;  // 本次激励广告是否已获得奖励
    /**
     * One field shared by every draggable native view, so a long press on one overlay enables
     * dragging for whichever overlay gets the next move events until ACTION_UP.
     */
    private boolean isLongPressed = false;  // 标志长按事件是否已触发




    // 创建并加载Banner广告，加入到frameLayout底部
    public void setupBannerAds() {
        // In white package mode the method returns before a view exists, so mBannerView stays null
        // and showBannerAds and hiddenBannerAds only record bannerAdsNeedShow.
        Log.i(Common.TAG, "setup Banner ads!");
        if (MyApplication.getConfigManager().isWhitePackage) {
            return;
        }
        // 创建BannerView。
        mBannerView = new BannerView(this.context);
        //  广告单元id
        mBannerView.setAdId(MyApplication.getConfigManager().getHuaweiBannerAdsId());
        //  广告尺寸，设置为360 * 57
        mBannerView.setBannerAdSize(BannerAdSize.BANNER_SIZE_360_57);

        //  刷新时间
        mBannerView.setBannerRefresh(45);
        //  创建广告请求
        AdParam adParam = new AdParam.Builder().build();
        //  加载banner广告
        mBannerView.loadAd(adParam);
        //  设置banner广告状态监听回调
        mBannerView.setAdListener(new com.huawei.hms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                Log.i(Common.TAG, "Banner ads.....onAdClosed");
            }

            @Override
            public void onAdFailed(int errorCode) {
                Log.i(Common.TAG, "Banner ads.....onAdFailed");
            }

            @Override
            public void onAdLeave() {
                Log.i(Common.TAG, "Banner ads.....onAdLeave");
            }

            @Override
            public void onAdOpened() {
                Log.i(Common.TAG, "Banner ads.....onAdOpened");
            }

            @Override
            public void onAdLoaded() {
                // Only a successful load sets the flag; a failed load only logs, and
                // switchNormalBannerShow keeps the banner hidden.
                bannerAdsLoadSuccess = true;
                Log.i(Common.TAG, "Banner ads.....onAdLoaded");
            }

            @Override
            public void onAdClicked() {
                Log.i(Common.TAG, "Banner ads.....onAdClicked");
            }

            @Override
            public void onAdImpression() {
                Log.i(Common.TAG, "Banner ads.....onAdImpression");
            }
        });

        // The view was created just above and so has no parent yet; the block sizes it and
        // attaches it to frameLayout.
        if (mBannerView.getParent() == null) {
            // Width is the screen width times the configured fraction, and height keeps the 360:57
            // banner ratio; for example, 1080 px at 0.5 gives 540 px wide and (int)(540 * 57 /
            // 360) = 85 px high.
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            float originalWidth = dm.widthPixels;
            int width = (int)(originalWidth * MyApplication.getConfigManager().getBannerWidth());
            int height = (int)(width * (57.0 / 360.0));
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams( width,height);
            layoutParams.gravity = Gravity.BOTTOM; // 底部
            layoutParams.bottomMargin = 0; // 底部边距
            // The left margin is also a fraction of the screen width; for example, 0.25 on a 1080
            // px screen gives 270 px.
            layoutParams.leftMargin = (int) (originalWidth * MyApplication.getConfigManager().getBannerLeft());
            mBannerView.setLayoutParams(layoutParams);
            frameLayout.addView(mBannerView);
            // Attached hidden; the posted Runnable below decides whether it becomes visible.
            mBannerView.setVisibility(View.GONE);
            Log.i(Common.TAG, "Left:" + String.valueOf(MyApplication.getConfigManager().getBannerLeft()));
        }

        // Posted to the main looper so the visibility change happens on the UI thread and applies
        // any showBannerAds or hiddenBannerAds call made before setup.
        mainHandler.post(new Runnable() {
            public void run() {
                if (bannerAdsNeedShow) {
                    mBannerView.setVisibility(View.VISIBLE);
                }
                else {
                    mBannerView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Records the request first, so it still applies when the banner is not yet attached, and
     * otherwise posts VISIBLE to the main thread; it does not check bannerAdsLoadSuccess.
     */
    public void showBannerAds() {
        Log.i(Common.TAG, "Load banner ads!");
        bannerAdsNeedShow = true;
        if (mBannerView == null || mBannerView.getParent() == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                mBannerView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Records the hide request even without an attached banner, so a later setupBannerAds starts
     * it hidden, and otherwise posts GONE to the main thread.
     */
    public void hiddenBannerAds() {
        Log.i(Common.TAG, "Remove banner ads!");
        bannerAdsNeedShow = false;
        if (mBannerView == null || mBannerView.getParent() == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                mBannerView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Removes the banner on the calling thread without posting, then destroys it and nulls the
     * field; bannerAdsNeedShow and bannerAdsLoadSuccess keep their values.
     */
    public void destroyBannerAds() {
        if (mBannerView == null || mBannerView.getParent() == null) {
            return;
        }
        frameLayout.removeView(mBannerView);
        mBannerView.destroy();
        mBannerView = null;
    }

    // 根据isVisible显示或隐藏普通的Banner广告
    public void switchNormalBannerShow(boolean isVisible, Runnable callback) {
        Log.i(Common.TAG, "Auto Banner Normal Banner广告展示:" + Boolean.toString(isVisible));
        // Unlike showBannerAds, this sets visibility directly on the calling thread and leaves
        // bannerAdsNeedShow unchanged; the callback runs only when the banner is made visible.
        if (mBannerView == null || mBannerView.getParent() == null) {
            return;
        }
        if (isVisible && bannerAdsLoadSuccess) {
            mBannerView.setVisibility(View.VISIBLE);
            if (callback != null) {
                callback.run();
            }
        } else {
            mBannerView.setVisibility(View.GONE);
        }
    }

    // 播放插屏广告，不同的插屏广告有不同的概率
    public void playInterstitialAds() {
        // The event is uploaded before the white package check, so it is recorded in that mode
        // too.
        Common.uploadFirebaseEvent("twoplayer_int_play", "", context);
        if (MyApplication.getConfigManager().isWhitePackage) {
            return;
        }
        // The ratios act as percentage bands on a roll from 1 to 100; for example, normal 40, mid
        // 30 and full 10 map rolls 1–40 to normal, 41–70 to mid, 71–80 to the full band and 81–100
        // to reward.
        int normalRatio = CustomAppActivity.adsManager.adConfig.getIntads().get("normal_ads").getShow_ratio();
        int midRatio = CustomAppActivity.adsManager.adConfig.getIntads().get("mid_ads").getShow_ratio();
        int fullRatio = CustomAppActivity.adsManager.adConfig.getIntads().get("full_ads").getShow_ratio();
        CustomAppActivity.adsManager.adConfig.getIntads().get("reward_ads").getShow_ratio();

        Random random = new Random();
        // 生成一个1到100之间的随机数
        int randomNumber = random.nextInt(100) + 1;
        if (randomNumber <= normalRatio) {
            // 默认插屏广告模板
            Log.i(Common.TAG,"默认插屏广告模板...");
            // The callback runs after the first ad closes or fails; when double show is enabled it
            // picks one of the other two formats at random, and that ad is still subject to
            // canShowNewWindowAds.
            playNormalInterstitialAds(() -> {
            // 检测是否需要再次展示
            if (adConfig.interstialAdsDoubleShow()) {
                Log.i(Common.TAG,"playNormalInterstitialAds 第二次执行:");
                // 随机选择一个选项
                boolean randomBoolean = random.nextBoolean();
                if (randomBoolean) {
                    playMidInterstitialAds(null);
                } else {
                    playRewardAds(false, null, false);
                }
            }
        });
        } else if (randomNumber <= normalRatio + midRatio) {
            // 半屏广告模板
            Log.i(Common.TAG,"半屏广告模板...");
            playMidInterstitialAds(() -> {
            // 检测是否需要再次展示
            if (adConfig.interstialAdsDoubleShow()) {
                Log.i(Common.TAG,"playMidInterstitialAds 第二次执行:");
                // 随机选择一个选项
                boolean randomBoolean = random.nextBoolean();
                if (randomBoolean) {
                    playNormalInterstitialAds(null);
                } else {
                    playRewardAds(false, null, false);
                }
            }
        });
        } else if (randomNumber <= normalRatio + midRatio + fullRatio) {
            // 全屏广告模板
            Log.i(Common.TAG,"全屏广告模板...");
        } else {
            // 激励广告
            Log.i(Common.TAG,"激励广告...");
            playRewardAds(false,() -> {
                // 检测是否需要再次展示
                if (adConfig.interstialAdsDoubleShow()) {
                    Log.i(Common.TAG,"playRewardAds 第二次执行:");
                    // 随机选择一个选项
                    boolean randomBoolean = random.nextBoolean();
                    if (randomBoolean) {
                        playNormalInterstitialAds(null);
                    } else {
                        playMidInterstitialAds(null);
                    }
                }
            }, false);
        }
        Log.i(Common.TAG,"插屏广告关闭");
    }


    // 普通插屏广告
    public void playNormalInterstitialAds(NextAdsCallBack callback) {
        Log.i(Common.TAG,"will show ads playNormalInterstitialAds");
        // When another full-window ad is up the method returns without running the callback, so a
        // chained follow-up ad does not start.
        if (!canShowNewWindowAds()) {
            // 当前是否有其他广告在显示
            return;
        }
        Log.i(Common.TAG,"begin request ads playNormalInterstitialAds");

        // Set before the asynchronous load, so a second call made while this ad is still loading
        // is refused by canShowNewWindowAds.
        isNormalInterstitialAdsShow = true;
        // 广告类型1：插屏广告
        interstitialAd = new InterstitialAd(context);
        //  广告单元id
        interstitialAd.setAdId(MyApplication.getConfigManager().getHuaweiInterstitialAdsId());
        //  设置广告加载回调监听
        interstitialAd.setAdListener(new com.huawei.hms.ads.AdListener() {
            // Belongs to this listener instance, so the callback runs at most once per request
            // even if both the close and failure paths are reached.
            private boolean callbackExecuted = false; // 标志变量

            //  广告隐藏页面
            @Override
            public void onAdClosed() {
                Log.i(Common.TAG,"InterstitialAd ads.....onAdClosed");
                // The flag is cleared before the callback runs, so a chained ad started from the
                // callback passes canShowNewWindowAds; the close time is then saved on the current
                // activity.
                isNormalInterstitialAdsShow = false;
                if (!callbackExecuted) {
                    callbackExecuted = true;
                    if (callback != null) callback.onComplete();
                }
                // 记录广告关闭时间
                CustomAppActivity.currentActivity.lastAdCloseTime = System.currentTimeMillis();
                Log.i(Common.TAG,"onResume close 插屏：" + Long.toString(CustomAppActivity.currentActivity.lastAdCloseTime));
            }

            @Override
            public void onAdLeave() {
                Log.i(Common.TAG,"InterstitialAd ads.....onAdLeave");
            }

            //  广告打开界面
            @Override
            public void onAdOpened() {
                Log.i(Common.TAG,"InterstitialAd ads.....onAdOpened");
            }

            //  广告创意加载成功后的回调
            @Override
            public void onAdLoaded() {
                Log.i(Common.TAG,"load ads playNormalInterstitialAds success");
                // The ad is shown as soon as it loads, so a request ends in display unless
                // isLoaded reports false; the activity is then notified through
                // huaweiAdsActiveCallback(true).
                if (null != interstitialAd && interstitialAd.isLoaded()) {
                    //  展示插屏广告
                    interstitialAd.show((Activity) context);
                    //激活当前会话
                    CustomAppActivity.currentActivity.huaweiAdsActiveCallback(true);
                }
            }

            //  广告出现点击时
            @Override
            public void onAdClicked() {
                Log.i(Common.TAG,"InterstitialAd ads.....onAdClicked");
            }

            // 广告创意完成展示的回调
            @Override
            public void onAdImpression () {
                Log.i(Common.TAG,"load ads playNormalInterstitialAds success onAdImpression");
                Log.i(Common.TAG,"InterstitialAd ads.....onAdImpression");
            }
            // 广告请求失败回调
            @Override
            public void onAdFailed(int errorCode) {
                Log.i(Common.TAG,"load ads playNormalInterstitialAds fail" + Integer.toString(errorCode));
                // A load failure clears the flag and runs the callback once, just as closing the
                // ad does, so chaining continues after a failure.
                isNormalInterstitialAdsShow = false;
                if (!callbackExecuted) {
                    callbackExecuted = true;
                    if (callback != null) callback.onComplete();
                }
            }
        });
        //  创建广告请求
        AdParam.Builder builder = new AdParam.Builder();
        AdParam adParam = builder.build();
        //  加载插屏广告
        interstitialAd.loadAd(adParam);
    }

    // 半屏插屏广告的实现
    public void playMidInterstitialAds(NextAdsCallBack callback) {
        // White package mode returns here without running the callback.
        if (MyApplication.getConfigManager().isWhitePackage) {
            return;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getRealMetrics gives the full display size, including system bar areas, and the native
        // ad is placed at 0,0 at that size with scale 1.
        CustomAppActivity.currentActivity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        Log.i(Common.TAG,"will show ads playMidInterstitialAds");
        // The mid tag from the config manager is what canShowNewWindowAds looks for, so while this
        // view is attached it blocks other full-window ads.
        CustomAppActivity.adsManager.playNativeAds(0,
                0,
                screenWidth,
                screenHeight,
                MyApplication.getConfigManager().getNativeAdsMid(),
                NativeAdsType.NativeAdsType_MidBig,
                1.0f,
                callback, null, false, NativeAdsStyle.NativeAdsStyle_Wide);
    }

    // isNotice: 是否通知游戏端（onReward / adsClose）
    // isNoticeNext: 是否需要弹出提示
    public void playRewardAds(boolean isNotice, NextAdsCallBack callback, boolean isNoticeNext) {
        Log.i(Common.TAG,"will show ads playRewardAds:" + Boolean.toString(isNoticeNext));
        // In white package mode the game gets "onReward" and then "adsClose" at once when isNotice
        // is set, so it grants the reward without an ad; the callback is not run.
        if (MyApplication.getConfigManager().isWhitePackage) {
            if (isNotice) {
                UnityPlayer.UnitySendMessage(gameObjectName, "onReward", "");
            }
            if (isNotice) {
                UnityPlayer.UnitySendMessage(gameObjectName, "adsClose", "");
            }
            return;
        }
        // A refused request sends nothing to the game and does not run the callback.
        if (!canShowNewWindowAds()) {
            // 当前是否有其他广告在显示
            return;
        }
        Log.i(Common.TAG,"begin request ads playRewardAds");
        isRewardAdsShow = true;
        // Reset for each attempt so the close handler can tell whether this particular ad reached
        // its reward.
        hasGetReward = false;
        // 初始化广告
        rewardAd = new RewardAd(context, MyApplication.getConfigManager().getHuaweiRewardAdsId());
        //  创建广告请求。
        AdParam.Builder builder = new AdParam.Builder();
        //  加载激励广告
        CustomAppActivity.showLoadingText(CustomAppActivity.currentActivity.getString(R.string.loading_text));
        // callbackExecuted is per load listener and is shared by the nested status listener, so
        // the three failure and close paths run the callback at most once together.
        rewardAd.loadAd(builder.build(), new RewardAdLoadListener() {
            private boolean callbackExecuted = false; // 标志变量

            // 广告加载成功。
            @Override
            public void onRewardedLoaded() {
                // The loading text shown before loadAd is removed on both the success and the load
                // failure paths.
                CustomAppActivity.removeLoadingText();
                Log.i(Common.TAG,"load ads playRewardAds success");
                if (rewardAd.isLoaded()) {
                    rewardAd.show((Activity) context, new RewardAdStatusListener() {
                        @Override
                        public void onRewardAdOpened() {
                            Log.i(Common.TAG,"onRewardAdOpened>>><<<");
                        }

                        @Override
                        public void onRewardAdFailedToShow(int errorCode) {
                            Log.i(Common.TAG,"onRewardAdFailedToShow>>><<<" + Integer.toString(errorCode));
                            // The "no reward ad" message appears only when the game asked for
                            // notification and for the follow-up prompt.
                            if (isNotice && isNoticeNext) {
                                CustomAppActivity.showMsg(CustomAppActivity.currentActivity.getString(R.string.no_reward_ads_available),1500);
                            }
                            isRewardAdsShow = false;
                            if (!callbackExecuted) {
                                callbackExecuted = true;
                                if (callback != null) callback.onComplete();
                            }
                        }

                        @Override
                        public void onRewardAdClosed() {
                            // "adsClose" is sent whether or not a reward was earned; for example,
                            // if the user closes before onRewarded fires, hasGetReward is still
                            // false and the watch-to-get-reward message appears.
                            if (isNotice) {
                                UnityPlayer.UnitySendMessage(gameObjectName, "adsClose", "");
                                if (isNoticeNext && !hasGetReward) {
                                    CustomAppActivity.showMsg(CustomAppActivity.currentActivity.getString(R.string.watch_ad_to_get_reward),1500);
                                }
                            }
                            // Cleared before the callback so a chained ad can start, and the close
                            // time is then saved on the current activity.
                            isRewardAdsShow = false;
                            if (!callbackExecuted) {
                                callbackExecuted = true;
                                if (callback != null) callback.onComplete();
                            }
                            // 记录广告关闭时间
                            CustomAppActivity.currentActivity.lastAdCloseTime = System.currentTimeMillis();
                            Log.i(Common.TAG,"onResume close 激励：" + Long.toString(CustomAppActivity.currentActivity.lastAdCloseTime));
                        }

                        // 激励广告奖励达成回调函数
                        @Override
                        public void onRewarded(Reward reward) {
                            Log.i(Common.TAG,"onRewarded>>><<<" + reward.toString());
                            // Recorded before onRewardAdClosed reads it, which is what suppresses
                            // the prompt after a full view.
                            hasGetReward = true;
                            if (isNotice) {
                                UnityPlayer.UnitySendMessage(gameObjectName, "onReward", "");
                            }
                        }
                    });
                    //激活当前会话
                    CustomAppActivity.currentActivity.huaweiAdsActiveCallback(true);
                }
            }

            // 广告加载失败。
            @Override
            public void onRewardAdFailedToLoad(int errorCode) {
                Log.i(Common.TAG,"load ads playRewardAds fail" + Integer.toString(errorCode));
                CustomAppActivity.removeLoadingText();
                // Load failure also removes the loading text, optionally shows the message, clears
                // the flag and runs the callback once.
                if (isNotice && isNoticeNext) {//激励不成功的弹窗
                    CustomAppActivity.showMsg(CustomAppActivity.currentActivity.getString(R.string.no_reward_ads_available),1500);
                }
                isRewardAdsShow = false;
                if (!callbackExecuted) {
                    callbackExecuted = true;
                    if (callback != null) callback.onComplete();
                }
            }
        });
    }


    // Native Ads 展示功能
    public void playNativeAds(float left, float top, float width, float height, String viewTags, NativeAdsType adsType, float scale, NextAdsCallBack callback, Runnable showResult, boolean canMove, NativeAdsStyle style) {
        // 半屏广告不能与其他广告窗口同时出现
        if (!canShowNewWindowAds() && adsType == NativeAdsType.NativeAdsType_MidBig) {
            // 当前是否有其他广告在显示
            return;
        }
        // Only the MidBig type is refused while another full-window ad is up, so other native
        // types can load alongside it; white package mode returns with no load and no callback.
        if (MyApplication.getConfigManager().isWhitePackage) {
            return;
        }

        Log.i(Common.TAG,"显示自定义的Native广告->" + viewTags);
        // Marks the tag as wanted before the asynchronous load; the loaded listener checks this
        // entry to decide whether to show the ad or destroy it.
        nativeAdsShowMap.put(viewTags, true);
        //  设置禁音播放
        VideoConfiguration videoConfiguration = new VideoConfiguration.Builder()
                .setStartMuted(true)
                .setAutoPlayNetwork(0)
                .build();

        //  创建 NativeAdConfiguration 实例
        NativeAdConfiguration adConfiguration = new NativeAdConfiguration.Builder()
                .setVideoConfiguration(videoConfiguration)
                .setRequestCustomDislikeThisAd(false)
                .setRequestMultiImages(true)
                .setChoicesPosition(2)
                .build();

        //  NativeAd实例
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(context, MyApplication.getConfigManager().getHuaweiNativeVideoAdsId());
        Log.i(Common.TAG,"begin request ads playMidInterstitialAds");
        // The loaded listener reads left, top, size, tag, type, style and both callbacks from this
        // call, and each call builds its own loader.
        NativeAdLoader nativeAdLoader = builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
            public void onNativeAdLoaded(NativeAd nativeAd) {
                Log.i(Common.TAG,"load ads playMidInterstitialAds success");

                Log.i(Common.TAG,"Native ads load Success！" + Integer.toString(nativeAd.getCreativeType()));
                Log.i(Common.TAG,"Auto Banner onNativeAdLoaded:" + Integer.toString(nativeAd.getCreativeType()));
                // A missing entry means the tag was removed while the ad loaded, so the ad is
                // destroyed at the else branch and never shown.
                if (nativeAdsShowMap.get(viewTags) != null) {
                    // Only the MidBig type notifies the activity through
                    // huaweiAdsActiveCallback(true).
                    if (adsType == NativeAdsType.NativeAdsType_MidBig) {
                        //激活当前会话
                        CustomAppActivity.currentActivity.huaweiAdsActiveCallback(true);
                    }

                    // 只有类型可以放到视图里面的广告才有显示的意义
                    if (returnCustomAdsCanShow(nativeAd)) {
                        // 执行回调，通知上层广告可以展示
                        if(showResult != null) {
                            // showResult runs before the view is created and only for creative
                            // types that returnCustomAdsCanShow accepts.
                            showResult.run();
                        }
                    }
                    // showNativeAd returns null for creative types that returnCustomAdsCanShow
                    // rejects; such an ad is destroyed and its callback runs as for a failed ad.
                    View adsView = showNativeAd(nativeAd, left, top, width, height, viewTags, adsType, scale, canMove, style);
                    if (adsView == null) {
                        nativeAd.destroy();
                        if (callback != null) callback.onComplete();
                        return;
                    }
                    // Registering the view lets canShowNewWindowAds see it and lets
                    // removeNativeAdsByIdentifier find the ad to destroy.
                    nativeAdsWithViewMap.put(adsView, nativeAd);
                    if (callback != null) {
                        nativeAdsCallBackMap.put(adsView, callback);
                    }
                } else {
                    nativeAd.destroy();
                }
            }
        }).setAdListener(new com.huawei.hms.ads.AdListener() {
            // 广告加载失败
            @Override
            public void onAdFailed(int errorCode) {
                Log.i(Common.TAG,"load ads playMidInterstitialAds fail" + Integer.toString(errorCode));
                Log.i(Common.TAG,"Native ads load Fail:" + Integer.toString(errorCode));
                Log.i(Common.TAG,"Auto Banner onAdFailed:" + Integer.toString(errorCode));

            }

            // 广告加载成功
            @Override
            public void onAdLoaded() {
                Log.i(Common.TAG,"Native ads load onAdLoaded");
            }
        }).setAdListener(new com.huawei.hms.ads.AdListener() {
            // 广告点击回调
            @Override
            public void onAdClicked()
            {
            }
        }).setNativeAdOptions(adConfiguration).build();
        AdParam.Builder adParamBuilder = new AdParam.Builder();
        adParamBuilder.setTMax(500);
        nativeAdLoader.loadAd(adParamBuilder.build());

    }
    // 删除展示广告
    public void removeNativeAdsByIdentifier(String identifier) {
        Log.i(Common.TAG,"移除自定义的Native广告->" + identifier);
        // All the map and view changes run on the UI thread, the same thread that adds the views
        // in showNativeAd.
        CustomAppActivity.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The tag is removed first so that an ad still loading for this identifier is
                // destroyed when it arrives instead of being shown.
                CustomAppActivity.adsManager.nativeAdsShowMap.remove(identifier);
                Log.i(Common.TAG,"移除自定义的Native广告->查找当前广告view");
                // findViewWithTag returns the first matching view, so one call detaches at most
                // one view for a tag.
                View view = CustomAppActivity.currentActivity.rootView().findViewWithTag(identifier);
                if (view != null) {
                    Log.i(Common.TAG,"移除自定义的Native广告->查找当前广告view find:" + view.toString());
                    if (CustomAppActivity.adsManager.nativeAdsWithViewMap.get(view) != null) {
                        Log.i(Common.TAG,"Destory nativeAd:" + String.valueOf(CustomAppActivity.adsManager.nativeAdsWithViewMap.get(view)));
                        // Destroys the NativeAd bound to this view before the view is detached.
                        CustomAppActivity.adsManager.nativeAdsWithViewMap.get(view).destroy();
                    }
                    CustomAppActivity.adsManager.nativeAdsWithViewMap.remove(view);
                    // The stored completion callback is dropped here without being run.
                    CustomAppActivity.adsManager.nativeAdsCallBackMap.remove(view);
                    Log.i(Common.TAG,"实际移除视图:" + view.toString());
                    CustomAppActivity.currentActivity.rootView().removeView(view);
                } else {
                    Log.i(Common.TAG,"未找到要移除的视图");
                }
            }
        });
    }

    /**
     * Builds the ad view, tags it and returns it right away while the attach, placement and drag
     * setup run later on the UI thread; it returns null when createNativeView rejects the creative
     * type.
     */
    private View showNativeAd(NativeAd nativeAd, float left, float top, float width, float height, String viewTags, NativeAdsType adsType, float scale, boolean canMove, NativeAdsStyle style)
    {
        View adsView = null;
        //  开启自动下载Apk
        nativeAd.setAutoDownloadApp(true);
        Log.i(Common.TAG,"Native ads load create adsView,auto download:" + Boolean.toString(nativeAd.isAutoDownloadApp()) + " adsType:" + adsType.toString() + "ads type int:" + Integer.toString(nativeAd.getCreativeType()));
        adsView = createNativeView(nativeAd, adsType, style);
        if (adsView != null) {
            Log.i(Common.TAG,"Native ads load adsView not null");

            View finalAdsView = adsView;
            // The tag is how removeNativeAdsByIdentifier finds the view and how
            // canShowNewWindowAds recognises the mid ad.
            adsView.setTag(viewTags);
            nativeAd.setDislikeAdListener(new DislikeAdListener() {
                @Override
                public void onAdDisliked() {

                }
            });

            // The float width and height are truncated to whole pixels for the layout params.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) width, (int) height);
            CustomAppActivity.currentActivity.runOnUiThread(()-> {
                // The default index is 1. MidBig goes at the end, on top of all siblings, and
                // CustomRect goes at half the child count, plus one when movable but no more than
                // the count; for example, 7 children give index 3, or 4 when movable.
                int viewIndext = 1;
                if (adsType == NativeAdsType.NativeAdsType_MidBig) { // 半屏广告放在最上面
                    viewIndext = CustomAppActivity.currentActivity.rootView().getChildCount();
                }
                else if (adsType == NativeAdsType.NativeAdsType_CustomRect) {
                    if (canMove) {
                        viewIndext = Math.min(CustomAppActivity.currentActivity.rootView().getChildCount()/2 + 1, CustomAppActivity.currentActivity.rootView().getChildCount());
                    } else {
                        viewIndext = CustomAppActivity.currentActivity.rootView().getChildCount()/2;
                    }
                }
                CustomAppActivity.currentActivity.rootView().addView(finalAdsView, viewIndext, params);
                // X takes left directly and translationY takes top, and scale is applied only
                // vertically through scaleY.
                finalAdsView.setX(left);
                finalAdsView.setTranslationY(top);
                finalAdsView.setScaleY(scale);
                TextView longPressMoveNotice = finalAdsView.findViewById(R.id.long_press_move_notice);
                // The move hint is optional in the layout; when present it is shown only for
                // movable ads.
                if (longPressMoveNotice != null) {
                    longPressMoveNotice.setVisibility(canMove ? View.VISIBLE: View.GONE);
                }

                // Drag handling is attached only to movable CustomRect ads, through the overlay
                // view in the layout.
                if (canMove && adsType == NativeAdsType.NativeAdsType_CustomRect) {  // 只有自定义矩形广告才能拖动
                    View gestureOverlay = finalAdsView.findViewById(R.id.gesture_overlay);
                    NativeView adsNativeView = finalAdsView.findViewById(R.id.custom_ads_content_view);
                    GestureDetector gestureDetector = new GestureDetector(CustomAppActivity.currentActivity.rootView().getContext(), new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public void onLongPress(MotionEvent e) {
                            // The long press only sets the shared flag; the movement itself
                            // happens in the touch listener's ACTION_MOVE branch.
                            isLongPressed = true;
                        }

                        // 接收点击事件回调
                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {
                            // A tap on the overlay is forwarded as a click on the NativeView, so
                            // ad clicks still register through the overlay on top of the ad.
                            adsNativeView.performClick(); // 模拟点击事件
                            return true;
                        }

                        @Override
                        public boolean onDown(MotionEvent e) {
                            // Returning true from onDown lets the detector keep tracking the
                            // gesture, which long press and single-tap detection need.
                            return true;
                        }

                    });

                    gestureOverlay.setOnTouchListener(new View.OnTouchListener() {
                        private float initialX, initialY, initialTouchX, initialTouchY;

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // The detector sees every event first, so the long press can set the
                            // flag before later ACTION_MOVE events are handled.
                            gestureDetector.onTouchEvent(event);
                            switch (event.getAction()) {
                                // Saves the view position and the raw touch point so each move is
                                // computed from the start of the gesture, not step by step.
                                case MotionEvent.ACTION_DOWN:
                                    // 记录初始位置和触摸点
                                    initialX = finalAdsView.getX();
                                    initialY = finalAdsView.getY();
                                    initialTouchX = event.getRawX();
                                    initialTouchY = event.getRawY();
                                    return true;

                                case MotionEvent.ACTION_UP:
                                    // 重置长按状态
                                    isLongPressed = false;
                                    return true;

                                case MotionEvent.ACTION_MOVE:
                                    // The view moves only after a long press; for example, start X
                                    // 100 and touch rawX 300 moved to 350 gives X 150.
                                    if (isLongPressed) {
                                        // 计算移动的距离并更新悬浮窗口的位置
                                        float dx = event.getRawX() - initialTouchX;
                                        float dy = event.getRawY() - initialTouchY;
                                        finalAdsView.setX(initialX + dx);
                                        finalAdsView.setY(initialY + dy);
                                        return true;
                                    }
                                    break;
                            }
                            // Returning false for unhandled moves and other actions leaves those
                            // events to other handlers.
                            return false;
                        }
                    });
                }
                // In landscape the MidBig center background is set to 60% of the screen width; for
                // example, 2400 px gives 1440 px.
                if (NativeAdsType.NativeAdsType_MidBig == adsType) { // 半屏广告在横屏时调整布局
                    Configuration configuration = finalAdsView.getResources().getConfiguration();
                    if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        // 横屏视图
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        CustomAppActivity.currentActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        int screenWidth = displayMetrics.widthPixels;
                        // 中间背景宽度
                        int centerBgWidth = (int) (screenWidth * 0.60);
                        RelativeLayout relativeLayout = finalAdsView.findViewById(R.id.cenerBgView);
                        ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
                        layoutParams.width = centerBgWidth;
                        relativeLayout.setLayoutParams(layoutParams);

                                View adRootView = finalAdsView.findViewById(R.id.cenerBgView);
                                MediaView mediaView = finalAdsView.findViewById(R.id.ad_media);
                        // 获取 RootView 高度后进行下一步操作
                        adRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // 只需要执行一次
                                adRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                // 获取 RootView 的高度
                                int rootViewHeight = adRootView.getHeight();

                                // 计算目标高度
                                int targetHeight = (int) (rootViewHeight * 0.42);

                                // 设置 MediaView 高度
                                ViewGroup.LayoutParams mediaParams = mediaView.getLayoutParams();
                                mediaParams.height = targetHeight;
                                mediaView.setLayoutParams(mediaParams);

                            }
                        });
                    }

                }
            });
            Log.i(Common.TAG,"Native view:" + Float.toString(left) + " top:" + Float.toString(top) + " width:" + Float.toString(width) + " height:" + Float.toString(height) + " scale:" + Float.toString(scale));

        }
        return adsView;
    }

    /**
     * Returns null when returnCustomAdsCanShow rejects the creative type; otherwise it inflates
     * through NativeViewFactory and binds the ad into custom_ads_content_view.
     */
    private View createNativeView(NativeAd nativeAd, NativeAdsType adsType, NativeAdsStyle style) {
        View adRootView = null;
        int nativeType = nativeAd.getCreativeType();
        Log.i(Common.TAG,"Native ad createType is " + nativeType);
        if (returnCustomAdsCanShow(nativeAd)) {
            // 调用视图工厂方法创建广告类型
            adRootView = NativeViewFactory.createAppDownloadButtonAdView(nativeAd, CustomAppActivity.currentActivity.rootView(), adsType, style);
            initNativeAdView(nativeAd, adRootView.findViewById(R.id.custom_ads_content_view));
        }
        return adRootView;
    }

    /**
     * Accepts only a fixed set of creative type codes; this set decides both whether showResult
     * runs and whether a view is built.
     */
    private boolean returnCustomAdsCanShow(NativeAd nativeAd) {
        // 筛选可展示的广告类型
        if (nativeAd.getCreativeType() == 103
            || nativeAd.getCreativeType() == 106
            || nativeAd.getCreativeType() == 11
            || nativeAd.getCreativeType() == 9
            || nativeAd.getCreativeType() == 6) {
            return true;
        }
        return false;
    }

    /**
     * Assigns the title, media, source and call-to-action views first and binds the NativeAd last;
     * a null source or call-to-action text makes that view INVISIBLE, so it keeps its layout
     * space.
     */
    private void initNativeAdView(NativeAd nativeAd, NativeView nativeView) {
        //  指定广告标题组件。
        nativeView.setTitleView(nativeView.findViewById(R.id.ad_title));
        ((TextView) nativeView.getTitleView()).setText(nativeAd.getTitle());


        //  指定广告媒体视图，用于展示广告主图或视频信息。
        nativeView.setMediaView(nativeView.findViewById(R.id.ad_media));
        nativeView.getMediaView().setMediaContent(nativeAd.getMediaContent());


        //  广告来源。
        nativeView.setAdSourceView(nativeView.findViewById(R.id.ad_source));
        nativeView.setCallToActionView(nativeView.findViewById(R.id.ad_call_to_action));

        //  数据为空时不渲染该组件。
        if (nativeAd.getAdSource() != null){
            ((TextView) nativeView.getAdSourceView()).setText(nativeAd.getAdSource());
        }
        nativeView.getAdSourceView().setVisibility(nativeAd.getAdSource() != null ? View.VISIBLE : View.INVISIBLE);
        if (nativeAd.getCallToAction() != null){
            ((Button) nativeView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        nativeView.getCallToActionView().setVisibility(nativeAd.getCallToAction() == null ? View.INVISIBLE : View.VISIBLE);


        //  Native广告视图绑定数据。
        nativeView.setNativeAd(nativeAd);
    }


    /**
     * Private so that instances come only from getInstance; the Handler is bound to the main
     * looper whatever thread builds it.
     */
    private AdsManager(Context context, FrameLayout frameLayout) {
        this.context = context;
        this.frameLayout = frameLayout;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized AdsManager getInstance(Context context, FrameLayout frameLayout) {
        if (instance == null) {
            instance = new AdsManager(context, frameLayout);
        }
        return instance;
    }
    /**
     * Rounds dp to the nearest pixel by adding 0.5 before truncation; for example, 10 dp at
     * density 2.75 gives 27.5 + 0.5, which is 28.
     */
    public int dip2px(float f) {
        return (int) ((f * this.context.getResources().getDisplayMetrics().density) + 0.5f);
    }
    // 是否能创建新视窗口
    // 判断不能的情况
    // 有 -> 半屏Native广告， 激励广告， 普通插屏广告， SplashAds 等下次再来展示
    public boolean canShowNewWindowAds() {
        // 遍历所有的条目
        for (Map.Entry<View, NativeAd> entry : nativeAdsWithViewMap.entrySet()) {
            // Only a native view tagged with the mid tag blocks new window ads; other attached
            // native views are ignored.
            View view = entry.getKey();
            if (view != null) {
                // 通过view的tag判断是否为半屏广告
                Object viewTag = view.getTag();
                if (viewTag instanceof String) {
                    if (MyApplication.getConfigManager().getNativeAdsMid().equals(viewTag)) {
                        Log.i(Common.TAG,"当前有Native ads正在显示，此次展示作废...");
                        return false;
                    }
                }
            }
        }
        // The interstitial and reward flags cover the time from the load request until close or
        // failure, not just the time on screen.
        if (isNormalInterstitialAdsShow) {
            Log.i(Common.TAG,"当前有普通插屏广告正在显示，此次展示作废...");
            return false;
        }
        if (isRewardAdsShow) {
            Log.i(Common.TAG,"当前有激励广告广告正在显示，此次展示作废...");
            return false;
        }
        // A splash view still present on the current activity blocks every new window ad.
        if (CustomAppActivity.currentActivity.splashAdsView != null) {
            Log.i(Common.TAG,"当前有Splash广告显示，此次展示作废...");
            return false;
        }
        return true;
    }
}
