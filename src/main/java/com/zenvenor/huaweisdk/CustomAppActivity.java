package com.zenvenor.huaweisdk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.banner.BannerView;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;
import com.huawei.hms.ads.splash.SplashAdDisplayListener;
import com.huawei.hms.ads.splash.SplashView;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AccountAuthResult;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.utils.ResourceLoaderUtil;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

/**
 * Extends UnityPlayerActivity so the inherited mUnityPlayer, a FrameLayout, can serve as the
 * parent for the loading screen, splash ad and native ad views added here.
 */
public class CustomAppActivity extends UnityPlayerActivity {
    /**
     * Assigned in onCreate and read by the static scheduler lambdas and static helpers to reach an
     * Activity and its UI thread; it holds the most recently created instance.
     */
    public static CustomAppActivity currentActivity;
    /**
     * Obtained in onCreate with this activity and the Unity view; its adConfig is replaced when
     * the server config arrives, so readers see whichever config was loaded last.
     */
    public static AdsManager adsManager;
    /**
     * Placeholder image centred inside the SplashView until the ad loads or fails; the load
     * listener removes it and nulls this field, so the removal happens once per splash.
     */
    private ImageView adsDefaultLoadingView;
    /**
     * True while the network alert is on screen, so repeated connectivity broadcasts do not stack
     * dialogs; only the dialog's button clears it.
     */
    private boolean networkDialogShow = false;
    /**
     * Tracks whether networkChangeReceiver is registered, because unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    private boolean isReceiverRegistered = false;
    /**
     * Set once games SDK init succeeds; it gates the floating buoy window in onResume and onPause
     * and the network-loss alert in NetworkChangeReceiver.
     */
    private boolean loginSuccess = false;
    /**
     * Created lazily by showMainGame on the launch path, so it stays null until the first splash
     * ends and every use checks for null.
     */
    private DraggableMoreButton draggableMoreButton;

    public View splashLoadingView;

    /**
     * Wall-clock millis of the last ad close; this class only reads it, in onResume and
     * checkAndShowSplashAd. While it is 0, the cooldown test always passes.
     */
    public long lastAdCloseTime = 0;

    /**
     * Set when the user taps a splash ad; the next checkAndShowSplashAd consumes it and skips one
     * return splash, so coming back from the ad's landing page shows no second ad.
     */
    private boolean isSplashAdClicked = false;

    /**
     * Thirty seconds in milliseconds, used both as the gap since the last ad close and as the gap
     * since the last splash started.
     */
    private static final long AD_COOLDOWN_TIME = 30000;

    /**
     * Request code for the interactive sign-in intent started in huaweiSignIn and matched in
     * onActivityResult.
     */
    private final int SIGN_IN_INTENT = 1024;

    private NetworkChangeReceiver networkChangeReceiver;

    /**
     * Filled from whichever sign-in path succeeds; this class stores it but does not read it.
     */
    private String authorizationCode = "";
    /**
     * Set only by a successful silent sign-in; checkAndShowSplashAd requires it before showing a
     * return-from-background splash.
     */
    private boolean huaweiSignInSuccess = false;

    private Handler handler;

    /**
     * Wall-clock millis at which the last return splash was requested, compared against
     * AD_COOLDOWN_TIME to rate-limit those splashes.
     */
    private long lastAdShownSplashTime = 0;

    /**
     * Non-null exactly while a splash ad view is attached: loadSplashAd sets it and refuses to
     * start another, and showMainGame detaches it and sets it back to null.
     */
    public View splashAdsView;

    /**
     * Once-only latch for showMainGame within one splash. It is set when the splash is torn down
     * and reset at the end of loadSplashAd, so each new splash can end exactly once.
     */
    private boolean dealWithToMain = false;

    /**
     * What code of the delayed message that forces the splash to end; loadSplashAd removes earlier
     * copies before posting a new one.
     */
    private static final int MSG_AD_TIMEOUT = 1001;

    private static final int AD_TIMEOUT = 10000; // 10秒

    /**
     * Built during construction on the main thread, so it uses the main looper. Its only message
     * carries isLaunch in arg1 and forces showMainGame, which caps a stuck splash at AD_TIMEOUT.
     */
    private Handler timeoutHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // arg1 is 1 for the launch splash and 0 for a return-from-background splash, as
            // encoded in loadSplashAd.
            boolean isLaunch = msg.arg1 == 1;
            Log.i(Common.TAG,"Remove Splash ads by timer:" + Boolean.toString(isLaunch));
            showMainGame(isLaunch);
            // Returning false lets Handler fall through to its own handleMessage, which does
            // nothing for a plain Handler.
            return false;
        }
    });

    /**
     * Each ad kind gets its own single-thread executor. The executor is created by its schedule
     * method only after the rule parses, and onDestroy shuts it down with shutdownNow.
     */
    private static ScheduledExecutorService scheduler;
    private static ScheduledExecutorService bannerScheduler;
    private static ScheduledExecutorService sliceScheduler;

    /**
     * Static and shared by all three schedulers. Pausing only skips ticks; the executors keep
     * running until onDestroy shuts them down.
     */
    private static boolean isRunning = true;

    /**
     * Interstitial weights keyed by ad type name. adTypeList keeps the rule's order and
     * cumulativeProbabilities holds running sums in that same order, for selectAdType.
     */
    private static Map<String, Integer> adProbabilities;
    private static List<String> adTypeList;
    private static int[] cumulativeProbabilities;

    /**
     * The banner counterparts of the interstitial tables, filled by scheduleBannerAds and read by
     * bannerSelectAdType.
     */
    private static Map<String, Integer> bannerAdProbabilities;
    private static List<String> bannerAdTypeList;
    private static int[] bannerCumulativeProbabilities;

    /**
     * Application context captured in onCreate, so static-facing helpers such as firebaseLog and
     * the vibrate methods do not hold the activity.
     */
    private static Context appContext;

    /**
     * Default true: any activation-report check passes until activationPolicy parses a rule saying
     * otherwise.
     */
    public boolean firstOpenActive = true;

    /**
     * Minimum watched-ad count needed when firstOpenActive is false; default 1.
     */
    public int activeAdsNumber = 1;

    /**
     * Full-screen spinner overlay currently shown by showLoadingText, or null when none is shown.
     */
    public FrameLayout loadingOverlay = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: adsManager must exist before initToponSDK, which uses it for banner
        // setup and the splash. The loading screen is added before the splash view so the later
        // child draws on top.
        super.onCreate(savedInstanceState);
        networkChangeReceiver = new NetworkChangeReceiver();
        this.handler = new Handler(Looper.getMainLooper());
        appContext = getApplicationContext();
        currentActivity = this;
        // The singleton gets the Unity view as its parent for the ad views it creates.
        adsManager = AdsManager.getInstance(this, mUnityPlayer);
        // 显示启动画面及资源加载版权信息
        splashLoadingView = LayoutInflater.from(this).inflate(R.layout.activity_loading_portrait, null);
        TextView copyrighttitle = splashLoadingView.findViewById(R.id.copyrighttitle);
        copyrighttitle.setText("\u8457\u4f5c\u6743\u4eba:" + MyApplication.getConfigManager().getCopyrightName());
        TextView copyrightnumber = splashLoadingView.findViewById(R.id.copyrightnumber);
        copyrightnumber.setText("\u767b\u8bb0\u53f7:" + MyApplication.getConfigManager().getCopyrightNumber());
        mUnityPlayer.addView(splashLoadingView);
        // Starts the ads SDK and the launch splash from the bundled config, so the splash does not
        // wait for the network reply.
        initToponSDK();
        // 拷贝配置数据
        AdConfig.copyFileFromAssets(this, "huawei-config.json");
        adsManager.adConfig = AdConfig.readAdConfigFromJsonFile(this, "huawei-config.json");
        // Sends the app version, which is "N/A" when the package lookup fails, together with the
        // app number. The future completes with the raw reply body.
        CompletableFuture<String> future = adsManager.adConfig.asyncPostDataToUrl(getAppVersion(this), MyApplication.getConfigManager().getAppNumber());
        // thenAccept runs on whichever thread completes the future, not necessarily the UI thread.
        // Every scheduler started here posts its UI work through runOnUiThread.
        future.thenAccept(responseData -> {
            Log.i(Common.TAG,"Response Data:" + responseData);
            // An empty reply keeps the bundled config and starts no scheduler, so timed ads run
            // only after a successful fetch.
            if (responseData.length() > 0) {
                // 解析下发的配置数据
                adsManager.adConfig = AdConfig.readAdConfigFromJson(responseData);
                // The reply is persisted under the same file name, so the next launch reads the
                // server version as its local config.
                AdConfig.writeJsonToFile(currentActivity, responseData, "huawei-config.json");
                Log.i(Common.TAG,"Config data: auto_play:" + adsManager.adConfig.getAuto_play() + " getAll_max:" + Integer.toString(adsManager.adConfig.getAll_max()) + " setDaily_max:" + Integer.toString(adsManager.adConfig.getDaily_max()) + " banner_paly:" + adsManager.adConfig.getBanner_play());
                // 白名单包不启用定时广告
                if (!MyApplication.getConfigManager().isWhitePackage) {
                    // Each rule string is parsed independently. A malformed or null rule stops
                    // only its own scheduler, and a missing activation rule keeps the defaults.
                    scheduleAd(adsManager.adConfig.getAuto_play());
                    scheduleBannerAds(adsManager.adConfig.getBanner_play());
                    activationPolicy(adsManager.adConfig.getActivation_policy());
                    scheduleSliceAds(adsManager.adConfig.getAuto_slice_ads());
                }
            }
        });
    }

    /**
     * Returns the installed versionName, or "N/A" when the package manager cannot find this
     * package.
     */
    private String getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "N/A";
        }
    }

    /**
     * Exposes the Unity view, which is the container that scheduled native ads search by tag and
     * measure against.
     */
    public FrameLayout rootView() {
        return mUnityPlayer;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i(Common.TAG,"Back pressed onKeyDown...>>" + Integer.toString(keyCode));
        // The back key is consumed by returning true, so the Activity is not finished by default;
        // the dialog cannot be cancelled, and only its positive button exits.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.i(Common.TAG,"Back pressed onKeyDown...");
            // 返回键弹出退出确认
            new AlertDialog.Builder(this)
                    .setTitle("\u63d0\u793a")
                    .setMessage("\u786e\u5b9a\u8981\u9000\u51fa\u6e38\u620f\u5417\uff1f")
                    .setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 登出后退出游戏
                            AccountAuthManager.getService(CustomAppActivity.this, getHuaweiIdParams()).signOut();
                            currentActivity.finishAffinity();
                            System.exit(0);
                        }
                    })
                    .setNegativeButton("\u53d6\u6d88", null)
                    .setCancelable(false)
                    .show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the interactive sign-in started in huaweiSignIn uses this request code; every other
        // code is just logged.
        if(SIGN_IN_INTENT == requestCode) {
            if(null == data) {
                Log.i(Common.TAG,"signIn intent is null");
                return;
            }
            Log.i(Common.TAG,"signIn intent is not null");
            // The account SDK returns its result as JSON in this extra; a missing intent or a
            // blank result returns quietly, and the game keeps running without login.
            String jsonSignInResult = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
            if(null == jsonSignInResult || jsonSignInResult.trim().isEmpty()) {
                Log.i(Common.TAG,"SignIn result is empty");
                return;
            }
            try {
                AccountAuthResult signInResult = new AccountAuthResult().fromJson(jsonSignInResult);
                // Status 0 is success: the auth code is kept and the player profile is requested.
                if (0 == signInResult.getStatus().getStatusCode()) {
                    Log.i(Common.TAG,"Sign in success result: " + signInResult.getStatus().getStatusCode());
                    authorizationCode = signInResult.getAccount().getAuthorizationCode();
                    getGamePlayer();
                } else {
                    Log.i(Common.TAG,"Sign in failed: " + signInResult.getStatus().getStatusCode());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Status 2012 gets a non-cancelable dialog offering a retry through
                            // huaweiSignIn or an exit. Any other failure status ends the process
                            // directly.
                            if (signInResult.getStatus().getStatusCode() == 2012) {
                                // 使用警告对话框
                                AlertDialog.Builder builder = new AlertDialog.Builder(CustomAppActivity.this);
                                builder.setTitle("\u767b\u5f55\u63d0\u793a");
                                builder.setMessage("\u60a8\u6ca1\u6709\u767b\u5f55\u6210\u529f\uff0c\u662f\u5426\u91cd\u65b0\u767b\u5f55\uff1f");
                                builder.setPositiveButton("\u91cd\u65b0\u767b\u5f55", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        huaweiSignIn();// 发起登录
                                    }
                                });
                                builder.setNegativeButton("\u9000\u51fa\u767b\u5f55", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        currentActivity.finishAffinity();
                                        System.exit(0);
                                    }
                                });
                                // 设置对话框的外部点击属性
                                builder.setCancelable(false);

                                // 显示对话框
                                builder.show();
                            } else {
                                currentActivity.finishAffinity();
                                System.exit(0);
                            }
                        }
                    });
                }
            } catch (JSONException e) {
                // An unparsable result also terminates the process, just like a failed sign-in.
                Log.i(Common.TAG,"Failed to convert json from signInResult.");
                currentActivity.finishAffinity();
                System.exit(0);
            }
        } else {
            Log.i(Common.TAG,"unknown requestCode in onActivityResult");
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration is delayed 2 s; onPause drops a registration still pending. The flag keeps
        // registerReceiver and unregisterReceiver paired across resume and pause.
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                if (!isReceiverRegistered) {
                    registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                    isReceiverRegistered = true;
                }
            }
        }, networkChangeReceiver, SystemClock.uptimeMillis() + 2000);
        // This elapsed time is computed only for the log line; the real cooldown check happens in
        // checkAndShowSplashAd.
        long time = System.currentTimeMillis() - lastAdCloseTime;
        Log.i(Common.TAG,"onResume: time->" + Long.toString(time) + "<>");
        // The buoy window is shown only after games SDK init has succeeded.
        if (loginSuccess) {
            Games.getBuoyClient(this).showFloatWindow();
        }
        // Resuming only flips the shared flag. Timers keep their own cadence, so the next ad
        // arrives on the next scheduled tick rather than immediately.
        resumeScheduler();
        checkAndShowSplashAd();
    }

    /**
     * Runs on every resume. It either consumes a pending splash click, starts a return splash when
     * all gates pass, or just re-shows the floating button after 1 s.
     */
    public void checkAndShowSplashAd() {
        long currentTime = System.currentTimeMillis();
        long timeSinceLastClose = currentTime - lastAdCloseTime;
        boolean isActivityVisible = isActivityVisible();
        MyApplication application = (MyApplication) getApplication();
        // True when more than 30 s have passed since the last return splash started. For example,
        // a splash at t=100000 ms and a resume at t=125000 ms gives 25000, so the result is false.
        boolean limitShowSplashAds = currentTime - lastAdShownSplashTime > AD_COOLDOWN_TIME;
        Log.i(Common.TAG,"\u68c0\u67e5\u662f\u5426\u5c55\u793a\u5f00\u5c4f\u5e7f\u544a isActivityVisible:" + Boolean.toString(isActivityVisible) + " canShowNewWindowAds:" + Boolean.toString(adsManager.canShowNewWindowAds()) + " closeAdsInterval:" + Long.toString(timeSinceLastClose) + " limitShowSplashAds:" + Boolean.toString(limitShowSplashAds) + " isSplashAdClicked:" + Boolean.toString(isSplashAdClicked));
        // The click flag is consumed once, so a later resume is evaluated normally.
        if (isSplashAdClicked) {
            Log.i(Common.TAG,"\u5f00\u5c4f\u5e7f\u544a\u5df2\u88ab\u70b9\u51fb\uff0c\u8df3\u8fc7\u672c\u6b21\u5c55\u793a");
            isSplashAdClicked = false;
            if (draggableMoreButton != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        draggableMoreButton.showFloatingButton();
                    }
                }, 1000);
            }
        } else {
            // All six gates must hold: back from background, this activity on top, the ads manager
            // allows a new window, more than 30 s since the last ad close and since the last
            // return splash, and a successful silent sign-in.
            if (application.isReturningFromBackground() &&
                    isActivityVisible &&
                    adsManager.canShowNewWindowAds() &&
                    timeSinceLastClose > AD_COOLDOWN_TIME &&
                    limitShowSplashAds &&
                    huaweiSignInSuccess) {
                Log.i(Common.TAG,"\u5c55\u793a\u5f00\u5c4f\u5e7f\u544a>>>..\ud83d\ude01");
                loadSplashAd(false);
                // The timestamp is taken when loading starts, not when the ad shows, so a failed
                // load still counts against the 30 s limit.
                lastAdShownSplashTime = currentTime;
            } else {
                if (draggableMoreButton != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            draggableMoreButton.showFloatingButton();
                        }
                    }, 1000);
                }
            }
        }
    }

    private boolean isActivityVisible() {
        // Compares against the top activity tracked by the application, so a resume under another
        // of this app's activities does not qualify.
        Activity currentTopActivity = ((MyApplication) getApplication()).getCurrentTopActivity();
        return currentTopActivity != null && currentTopActivity == this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels a registration still waiting on its 2 s delay; without this, it could register
        // after the activity was paused.
        handler.removeCallbacksAndMessages(networkChangeReceiver);
        if (isReceiverRegistered) {
            unregisterReceiver(networkChangeReceiver);
            isReceiverRegistered = false;
        }
        Log.i(Common.TAG,"onPause");
        if (loginSuccess) {
            // Mirrors onResume: the buoy is hidden only if it could have been shown.
            Games.getBuoyClient(this).hideFloatWindow();
        }
        // Sets the shared flag, so all three schedulers skip their ticks while the game is in the
        // background; ticks are skipped, not queued.
        pauseScheduler();
        if (draggableMoreButton != null) {
            // The button is hidden here and re-shown by checkAndShowSplashAd or showMainGame after
            // the next resume.
            draggableMoreButton.hideFloatingButton();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.isTaskRoot();
        if (draggableMoreButton != null) draggableMoreButton.destroy();
        // shutdownNow cancels future ticks and interrupts a running one. The static fields still
        // reference the stopped executors afterwards.
        adsManager.destroyBannerAds();
        if (scheduler != null) scheduler.shutdownNow();
        if (bannerScheduler != null) bannerScheduler.shutdownNow();
        if (sliceScheduler != null) sliceScheduler.shutdownNow();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 显示网络异常设置链接对话框
     */
    private void showNetworkAlertDialog() {
        // Returns early while a dialog is already up; the flag is set only after show, and cleared
        // by the button.
        Log.i(Common.TAG,"showNetworkAlertDialog:" + networkDialogShow);
        if (networkDialogShow)
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.NetworkErrorTitle));
        builder.setMessage(getString(R.string.NetworkErrorContent));
        // The button logs a tracking event, opens wireless settings and clears the flag. Because
        // the dialog is not cancelable, this is the only way to dismiss it.
        builder.setPositiveButton(R.string.NetworkErrorOk, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 发送玩家网络异常跟踪信息
                Common.uploadFirebaseEvent("twoplayer_networkerror", "\u6e38\u620f\u4e2d", CustomAppActivity.this);
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                startActivity(intent);
                dialog.dismiss();
                networkDialogShow = false;
            }
        });
        // 设置对话框的外部点击属性
        builder.setCancelable(false);
        builder.show();
        networkDialogShow = true;
    }

    /**
     * Reacts to CONNECTIVITY_ACTION broadcasts while the activity is resumed. The alert appears
     * only when the network is down and the games SDK has initialised, so an outage before login
     * shows nothing here.
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!Common.isNetworkConnected(CustomAppActivity.this) && loginSuccess) {
                showNetworkAlertDialog();
            }
        }
    }

    private void initToponSDK() {
        // The ads SDK is initialised before banner setup and before the launch splash is
        // requested.
        HwAds.init(this);
        adsManager.setupBannerAds();
        loadSplashAd(true);
    }

    // ------------------ Login -----------------------
    public AccountAuthParams getHuaweiIdParams() {
        // Builds fresh game-scope parameters that also request an authorization code; the same
        // parameters serve silent sign-in, the interactive intent and sign-out.
        return new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).setAuthorizationCode().createParams();
    }

    /**
     * block runs on init success, before the buoy, sign-in and update check; the only caller,
     * showMainGame, passes an empty runnable.
     */
    private void initGameSDK(Runnable block) {
        // 第一步：初始化 SDK
        AccountAuthParams authParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
        // The anti-addiction callback's onExit ends the process immediately.
        AppParams params = new AppParams(authParams, new AntiAddictionCallback() {
            @Override
            public void onExit() {
                Log.i(Common.TAG,"Huawei SDK Init onExit!");
                System.exit(0);
            }
        });
        JosAppsClient appsClient = JosApps.getJosAppsClient(this);
        ResourceLoaderUtil.setmContext(this);
        Task<Void> initTask = appsClient.init(params);
        initTask.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void v) {
                Log.i(Common.TAG,"Huawei SDK Init Success!");
                // From here on, the buoy window and the network alert are enabled.
                loginSuccess = true;
                block.run();
                Games.getBuoyClient(CustomAppActivity.this).showFloatWindow();
                // Sign-in is chained to init success, so account login never starts before the
                // games SDK is ready.
                huaweiSignIn();
                checkUpdate();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.i(Common.TAG,"Huawei SDK Init Exception:" + e.getMessage());
                // Failure policy: the network code shows a settings dialog, the upgrade-cancel
                // code only logs and leaves the game running without login, and every other
                // failure, ApiException or not, exits.
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    if (apiException.getStatusCode() == 7401) { // 玩家拒绝协议，禁止进入游戏
                        Log.i(Common.TAG,"has reject the protocol \u6b64\u5904\u60a8\u9700\u7981\u6b62\u73a9\u5bb6\u8fdb\u5165\u6e38\u620f");
                        System.exit(0);
                    } else if (apiException.getStatusCode() == 7002) { // 网络异常
                        Log.i(Common.TAG,"Network error");
                        AlertDialog.Builder builder = new AlertDialog.Builder(CustomAppActivity.this);
                        builder.setTitle("\u63d0\u793a");
                        builder.setMessage("\u5f53\u524d\u7f51\u7edc\u73af\u5883\u5f02\u5e38 \u65e0\u6cd5\u6b63\u5e38\u767b\u5f55\uff0c\u8bf7\u91cd\u65b0\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\u3002");
                        // The settings button only opens system settings; init is not retried from
                        // this dialog.
                        builder.setPositiveButton("\u53bb\u8bbe\u7f6e", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 去设置网络
                                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                        // 设置对话框的外部点击属性
                        builder.setCancelable(false);
                        builder.show();
                    } else if (apiException.getStatusCode() == 907135003) { // 907135003表示玩家取消HMS Core升级或者组件升级
                        Log.i(Common.TAG,"init statusCode=" + apiException.getStatusCode() + " 907135003\u8868\u793a\u73a9\u5bb6\u53d6\u6d88HMS Core\u5347\u7ea7\u6216\u7ec4\u4ef6\u5347\u7ea7");
                    } else {
                        System.exit(0);
                    }
                } else {
                    System.exit(0);
                }
            }
        });
    }

    public void checkUpdate() {
        // Runs after init; the update result is delivered to GameCallback bound to this activity.
        JosApps.getAppUpdateClient(this).checkAppUpdate(this,new GameCallback(this));
    }

    public void huaweiSignIn() {
        AccountAuthService service = AccountAuthManager.getService(this, getHuaweiIdParams());
        // Silent sign-in is tried first. An ApiException failure falls back to the interactive
        // intent, while any other exception type is only logged.
        Task<AuthAccount> task = service.silentSignIn();
        task.addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
            @Override
            public void onSuccess(AuthAccount account) {
                Log.i(Common.TAG,"Huawei Login success......");
                // Only this silent path sets the flag that checkAndShowSplashAd requires for
                // return splashes.
                huaweiSignInSuccess = true;
                authorizationCode = account.getAuthorizationCode();
                getGamePlayer();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.i(Common.TAG,"Huawei Login fail......" + e.getLocalizedMessage());
                if (e instanceof ApiException) {
                    AccountAuthService authService = AccountAuthManager.getService(CustomAppActivity.this, getHuaweiIdParams());
                    Intent signInIntent = authService.getSignInIntent();
                    // The result comes back through onActivityResult under SIGN_IN_INTENT.
                    startActivityForResult(signInIntent, SIGN_IN_INTENT);
                }
            }
        });
    }

    public void getGamePlayer() {
        Log.i(Common.TAG,"Huawei get GamePlayer...");
        // On success the player's display name and ids are only logged. On failure, the two
        // authorization status codes end the process and any other failure is just logged.
        Games.getPlayersClient(this).getGamePlayer().addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                String playerName = player.getDisplayName();
                String playerUnionId = player.getUnionId();
                String playerOpenId = player.getOpenId();
                Log.i(Common.TAG,"DisplayName:" + playerName + " unionId:" + playerUnionId + " openId:" + playerOpenId );
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.i(Common.TAG,"Huawei get GamePlayer excepition:" + e.getLocalizedMessage());
                if (e instanceof ApiException) {
                    if (7400 == ((ApiException) e).getStatusCode() || 7018 == ((ApiException) e).getStatusCode()) { //return code:need authorize
                        Log.i(Common.TAG,"\u6e38\u620f\u767b\u5f55\u5931\u8d25:>>>");
                        currentActivity.finishAffinity();
                        System.exit(0);
                    }
                }
            }
        });
    }

    // 自定义配置插屏条件
    public static void scheduleAd(String inputString) {
        // Rule format is start->interval->[type:weight,...], with both times in seconds. For
        // "5->60->[normal_ads:50,mid_ads:30,reward_ads:20]", the first tick comes 5 s after
        // scheduling, and each later tick starts 60 s after the previous one ends. A null rule
        // starts nothing.
        if (inputString == null) {
            return;
        }
        try {
            Log.i(Common.TAG,"\u5168\u5c40Ads\u89c4\u5219:" + inputString);
            // 分割字符串
            String[] parts = inputString.split("->");

            // 获取整数和数组部分
            int startInterval = Integer.parseInt(parts[0]);
            int timeInterval = Integer.parseInt(parts[1]);

            // 提取数组部分的数据
            String arrayPart = parts[2].substring(1, parts[2].length() - 1);
            String[] keyValuePairs = arrayPart.split(",");

            adProbabilities = new HashMap<>();
            adTypeList = new ArrayList<>();
            Log.i(Common.TAG,"Interstitial Start Interval:" + Integer.toString(startInterval) + " timeInterval:" + Integer.toString(timeInterval));
            for (String pair : keyValuePairs) {
                // A repeated type name overwrites its map weight but is listed twice. For example,
                // [a:10,a:20] gives a cumulative array of [20,40], and both slots resolve to a.
                String[] keyValue = pair.split(":");
                adProbabilities.put(keyValue[0], Integer.parseInt(keyValue[1]));
                adTypeList.add(keyValue[0]);
            }

            // Running sums in list order; the example rule yields [50,80,100]. An empty bracket
            // pair fails at keyValue[1] and lands in the catch, so the array always has at least
            // one entry here.
            cumulativeProbabilities = new int[adTypeList.size()];
            cumulativeProbabilities[0] = adProbabilities.get(adTypeList.get(0));

            for (int i = 1; i < adTypeList.size(); i++) {
                cumulativeProbabilities[i] = cumulativeProbabilities[i - 1] + adProbabilities.get(adTypeList.get(i));
            }

            // Created only after the rule has parsed, so a bad rule never leaves a timer running.
            scheduler = Executors.newSingleThreadScheduledExecutor();

            scheduler.scheduleWithFixedDelay(() -> {
                Log.i(Common.TAG,"auto interstitial...." + Boolean.toString(isRunning));
                // While paused, a tick does nothing and just waits for the next interval.
                if (isRunning) {
                    // Selection happens on the executor thread; only the chosen type name is
                    // handed to the UI thread.
                    String selectedAd = selectAdType();
                    Log.i(Common.TAG,"Selected ad for this interval: " + selectedAd);
                    currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 执行逻辑
                            if (selectedAd.equals("normal_ads")) {
                                adsManager.playNormalInterstitialAds(new NextAdsCallBack() {
                                    @Override
                                    public void onComplete() {
                                        // 根据配置信息是否双开第二次执行任务
                                        if(adsManager.adConfig.timerAdsDoubleShow()) {
                                            Log.i(Common.TAG,"timer playNormalInterstitialAds \u7b2c\u4e8c\u6b21\u6267\u884c:");
                                            boolean canShowNormalAds = rand.nextBoolean();
                                            if (canShowNormalAds) {
                                                adsManager.playMidInterstitialAds(null);
                                            } else {
                                                adsManager.playRewardAds(false,null, false);
                                            }
                                        }
                                    }
                                });
                                Log.i(Common.TAG,"\u6e32\u67d3\u666e\u901a\u63d2\u5c4f\u5e7f\u544a...");
                            } else if (selectedAd.equals("mid_ads")) {
                                Log.i(Common.TAG,"\u6e32\u67d3\u81ea\u5b9a\u4e49\u7684\u534a\u5c4f\u63d2\u5c4f\u5e7f\u544a...");
                                adsManager.playMidInterstitialAds(new NextAdsCallBack() {
                                    @Override
                                    public void onComplete() {
                                        // 根据配置信息是否双开第二次执行任务
                                        if(adsManager.adConfig.timerAdsDoubleShow()) {
                                            Log.i(Common.TAG,"timer playMidInterstitialAds \u7b2c\u4e8c\u6b21\u6267\u884c:");
                                            boolean canShowNormalAds = rand.nextBoolean();
                                            if (canShowNormalAds) {
                                                adsManager.playNormalInterstitialAds(null);
                                            } else {
                                                adsManager.playRewardAds(false,null, false);
                                            }
                                        }
                                    }
                                });
                            } else if (selectedAd.equals("full_ads")) {
                                Log.i(Common.TAG,"\u6e32\u67d3\u81ea\u5b9a\u4e49\u7684\u5168\u5c4f\u5e7f\u544a...");
                            } else if (selectedAd.equals("reward_ads")) {
                                Log.i(Common.TAG,"\u6e32\u67d3\u6fc0\u52b1\u5e7f\u544a...");
                                adsManager.playRewardAds(false, new NextAdsCallBack() {
                                    @Override
                                    public void onComplete() {
                                        // 根据配置信息是否双开第二次执行任务
                                        if(adsManager.adConfig.timerAdsDoubleShow()) {
                                            Log.i(Common.TAG,"timer playRewardAds \u7b2c\u4e8c\u6b21\u6267\u884c:");
                                            boolean canShowNormalAds = rand.nextBoolean();
                                            if (canShowNormalAds) {
                                                adsManager.playNormalInterstitialAds(null);
                                            } else {
                                                adsManager.playMidInterstitialAds(null);
                                            }
                                        }
                                    }
                                },false);
                            }
                        }
                    });
                }
            }, startInterval, timeInterval, TimeUnit.SECONDS);
        } catch (Exception e) {
            Log.e(Common.TAG, "scheduleAd excepiton:" + e.toString());
        }
    }

    /**
     * A single Random is shared by both selectors; java.util.Random is safe to call from several
     * threads.
     */
    private static Random rand = new Random();
    /**
     * Picks randNum from 1 to the total weight and returns the first type whose running sum is at
     * least randNum. With [50,80,100], 50 picks normal_ads, 51 picks mid_ads and 81 picks
     * reward_ads. A zero weight is never chosen, and a total of 0 makes nextInt throw, which stops
     * that periodic task's later runs.
     */
    private static String selectAdType() {
        int randNum = rand.nextInt(cumulativeProbabilities[cumulativeProbabilities.length - 1]) + 1;
        String selectedAdType = "";
        for (int i = 0; i < cumulativeProbabilities.length; i++) {
            if (randNum <= cumulativeProbabilities[i]) {
                selectedAdType = adTypeList.get(i);
                break;
            }
        }
        Log.i(Common.TAG,"\u5168\u5c40\u5e7f\u544a\u751f\u6210\u7684\u968f\u673a\u6570\u662f:" + Integer.toString(randNum) + " \u547d\u4e2d\u7684Banner\u7c7b\u578b:"  + selectedAdType);
        return selectedAdType;
    }

    private static void pauseScheduler() {
        // One plain static flag pauses all three schedulers at once.
        isRunning = false;
        Log.i(Common.TAG, "Scheduler paused.");
    }

    private static void resumeScheduler() {
        isRunning = true;
        Log.i(Common.TAG, "Scheduler resumed.");
    }

    // -------------------- Slice -----------------------
    public static void scheduleSliceAds(String inputString) {
        // Rule format is start->interval->JSON array of AdData, with times in seconds. The JSON
        // must not contain "->", because that would split it into extra parts and the array would
        // be cut at the first one.
        if (inputString == null) {
            return;
        }
        try {
            // 分割字符串
            String[] parts = inputString.split("->");

            // 获取整数和数组部分
            int startInterval = Integer.parseInt(parts[0]);
            int timeInterval = Integer.parseInt(parts[1]);

            // The JSON is kept as text and parsed again on every tick, so a malformed array only
            // fails when the first tick runs.
            String jsonData = parts[2];
            Log.i(Common.TAG, "\u81ea\u5b9a\u4e49Slice\u89c4\u5219input:" + inputString);
            sliceScheduler = Executors.newSingleThreadScheduledExecutor();
            sliceScheduler.scheduleWithFixedDelay(() -> {
                if (isRunning) {
                    Gson gson = new Gson();
                    // A Gson exception thrown here escapes the periodic task, which stops its
                    // later runs.
                    List<AdData> adDataList = gson.fromJson(jsonData, new TypeToken<List<AdData>>() {}.getType());
                    currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 执行逻辑
                            for (AdData ads : adDataList) {
                                // 查找标签为tag的View
                                View view = CustomAppActivity.currentActivity.rootView().findViewWithTag(ads.getIdentifier());
                                if (view != null) {
                                    int adsWidth = view.getWidth();
                                    int adsHeight = view.getHeight();
                                    int adsLeft = (int)view.getX();
                                    int adsTop = (int)view.getY();
                                    Log.i(Common.TAG,"\u5df2\u7ecf\u5b58\u5728Slice Ads" + ads.toString() + "left:" + Integer.toString(adsLeft) + " top:" + Integer.toString(adsTop) + " adsWidth:" + Integer.toString(adsWidth) + " adsHeight:" +Integer.toString(adsHeight));
                                    adsManager.playNativeAds(adsLeft, adsTop, adsWidth, adsHeight, ads.getIdentifier(), NativeAdsType.NativeAdsType_CustomRect, 1.0f,null, new Runnable() {
                                        @Override
                                        public void run() {
                                            adsManager.removeNativeAdsByIdentifier(ads.getIdentifier());
                                        }
                                    }, true, NativeAdsStyle.NativeAdsStyle_Narrow);
                                } else {
                                    // 获取屏幕尺寸信息
                                    DisplayMetrics displayMetrics = new DisplayMetrics();
                                    CustomAppActivity.currentActivity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
                                    // 计算其他参数
                                    int adsWidth = (int)(displayMetrics.widthPixels * ads.getWidth());
                                    // The height factor scales the computed width, not the screen
                                    // height, so the aspect ratio holds on any screen.
                                    int adsHeight = (int)(adsWidth * ads.getHeight());
                                    int adsLeft;
                                    int adsTop;
                                    if (ads.getLeft() < 0) { // 负值按到右边的距离计算
                                        adsLeft = (int)(displayMetrics.widthPixels - displayMetrics.widthPixels * Math.abs(ads.getLeft()) - adsWidth);
                                    } else {
                                        adsLeft = (int)(displayMetrics.widthPixels * Math.abs(ads.getLeft()));
                                    }
                                    if (ads.getTop() < 0) { // 负值按到底边的距离计算
                                        adsTop = (int)(displayMetrics.heightPixels - displayMetrics.heightPixels * Math.abs(ads.getTop()) - adsHeight);
                                    } else {
                                        adsTop = (int)(displayMetrics.heightPixels * Math.abs(ads.getTop()));
                                    }
                                    Log.i(Common.TAG,"\u81ea\u5b9a\u4e49Slice\u89c4\u5219" + ads.toString() + "left:" + Integer.toString(adsLeft) + " top:" + Integer.toString(adsTop) + " adsWidth:" + Integer.toString(adsWidth) + " adsHeight:" +Integer.toString(adsHeight));
                                    adsManager.playNativeAds(adsLeft, adsTop, adsWidth, adsHeight, ads.getIdentifier(), NativeAdsType.NativeAdsType_CustomRect, 1.0f,null, null, true, NativeAdsStyle.NativeAdsStyle_Narrow);
                                }
                            }
                        }
                    });
                }
            }, startInterval, timeInterval, TimeUnit.SECONDS);
        } catch (Exception e) {
            Log.e(Common.TAG, "scheduleSliceAds excepiton:" + e.toString());
        }
    }


    // -------------------- Banner -----------------------

    private static String bannerSelectAdType() {
        // Same cumulative-weight draw as selectAdType, applied to the banner tables.
        int randNum = rand.nextInt(bannerCumulativeProbabilities[bannerCumulativeProbabilities.length - 1]) + 1;
        String selectedAdType = "";
        for (int i = 0; i < bannerCumulativeProbabilities.length; i++) {
            if (randNum <= bannerCumulativeProbabilities[i]) {
                selectedAdType = bannerAdTypeList.get(i);
                break;
            }
        }
        Log.i(Common.TAG,"Banner\u751f\u6210\u7684\u968f\u673a\u6570\u662f:" + Integer.toString(randNum) + " \u547d\u4e2d\u7684Banner\u7c7b\u578b:"  + selectedAdType);
        return selectedAdType;
    }

    /**
     * Same rule format as scheduleAd, with the types normal_banner and customer_banner; any other
     * drawn name is only logged. Ticks also require adsManager.bannerAdsNeedShow.
     */
    public static void scheduleBannerAds(String inputString) {
        if (inputString == null) {
            return;
        }
        try {
            Log.i(Common.TAG, "\u81ea\u5b9a\u4e49Banner\u89c4\u5219:" + inputString);
            // 分割字符串
            String[] parts = inputString.split("->");

            // 获取整数和数组部分
            int startInterval = Integer.parseInt(parts[0]);
            int timeInterval = Integer.parseInt(parts[1]);

            // 提取数组部分的数据
            String arrayPart = parts[2].substring(1, parts[2].length() - 1);
            String[] keyValuePairs = arrayPart.split(",");

            bannerAdProbabilities = new HashMap<>();
            bannerAdTypeList = new ArrayList<>();
            Log.i(Common.TAG,"Banner Start Interval:" + Integer.toString(startInterval) + " timeInterval:" + Integer.toString(timeInterval));
            for (String pair : keyValuePairs) {
                String[] keyValue = pair.split(":");
                bannerAdProbabilities.put(keyValue[0], Integer.parseInt(keyValue[1]));
                bannerAdTypeList.add(keyValue[0]);
            }

            bannerCumulativeProbabilities = new int[bannerAdTypeList.size()];
            bannerCumulativeProbabilities[0] = bannerAdProbabilities.get(bannerAdTypeList.get(0));

            for (int i = 1; i < bannerAdTypeList.size(); i++) {
                bannerCumulativeProbabilities[i] = bannerCumulativeProbabilities[i - 1] + bannerAdProbabilities.get(bannerAdTypeList.get(i));
            }

            bannerScheduler = Executors.newSingleThreadScheduledExecutor();

            bannerScheduler.scheduleWithFixedDelay(() -> {
                if (isRunning && adsManager.bannerAdsNeedShow) {
                    String selectedAd = bannerSelectAdType();
                    Log.i(Common.TAG, "Auto Banner Selected ad for this banner ads \ud83d\ude0a: " + selectedAd);
                    currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 执行逻辑
                            if (selectedAd.equals("normal_banner")) {
                                Log.i(Common.TAG, "Auto Banner \u6e32\u67d3\u666e\u901a\u7684Banner...");
                                // Shows the standard banner; the callback removes the custom
                                // native banner so the two do not overlap.
                                adsManager.switchNormalBannerShow(true, new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.i(Common.TAG, "Auto Banner \u9690\u85cf\u81ea\u5b9a\u4e49Banner...");
                                        adsManager.removeNativeAdsByIdentifier(MyApplication.getConfigManager().getNativeAdsBanner());
                                    }
                                });
                            } else if (selectedAd.equals("customer_banner")) {
                                Log.i(Common.TAG, "Auto Banner \u6e32\u67d3\u81ea\u5b9a\u4e49Banner...");
                                // These fallbacks make a full-width strip 160 px tall, starting
                                // 144.64 px above the bottom. For example, a root height of 2000
                                // gives a top of 1855.36.
                                float adsLeft = 0;
                                float adsTop = currentActivity.rootView().getHeight() - 144.64f;
                                float adsWidth = currentActivity.rootView().getWidth();
                                float adsHeight = 160.0f;

                                // 尝试获取当前显示的 Banner 的布局参数
                                BannerView currentBanner = adsManager.mBannerView;
                                // When a standard banner view exists, its bounds are reused with
                                // 10% extra height; for example, a 150 px banner becomes 165 px.
                                if(currentBanner != null) {
                                    adsLeft = currentBanner.getLeft();
                                    adsTop = currentBanner.getTop();
                                    adsWidth = currentBanner.getWidth();
                                    adsHeight = currentBanner.getHeight() * 1.1f;
                                }

                                // The callback hides the standard banner and removes any earlier
                                // custom banner under the same identifier.
                                adsManager.playNativeAds(adsLeft, adsTop, adsWidth, adsHeight, MyApplication.getConfigManager().getNativeAdsBanner(), NativeAdsType.NativeAdsType_Banner, 0.8f, null, new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.i(Common.TAG, "Auto Banner \u9690\u85cfNormal Banner\u548c\u4e4b\u524d\u7684\u81ea\u5b9a\u4e49Banner");
                                        adsManager.switchNormalBannerShow(false, null);
                                        adsManager.removeNativeAdsByIdentifier(MyApplication.getConfigManager().getNativeAdsBanner());
                                    }
                                }, false, NativeAdsStyle.NativeAdsStyle_Wide);
                            } else {
                                Log.i(Common.TAG, "Auto Banner \u672a\u547d\u4e2dBanner\u6e32\u67d3\u89c4\u5219...");
                            }
                        }
                    });
                }
            }, startInterval, timeInterval, TimeUnit.SECONDS);
        } catch (Exception e) {
            Log.e(Common.TAG, "scheduleBannerAds excepiton:" + e.toString());
        }
    }

    /**
     * Expects text like "first_open:false,ads_number:3", which sets the two fields to false and 3.
     * ads_number is read to the end of the string, so it must come last. On a parse error, any
     * field already parsed keeps its new value and the rest keep theirs.
     */
    private void activationPolicy(String rule) {
        Log.i(Common.TAG, "\u6fc0\u6d3b\u89c4\u5219:" + rule);
        try {
            firstOpenActive = Boolean.parseBoolean(rule.split("first_open:")[1].split(",")[0]); // 第一次打开游戏是否需要看广告才激活
            activeAdsNumber = Integer.parseInt(rule.split("ads_number:")[1]); // 至少看完几次广告才可激活
            
        } catch (Exception e) {
            Log.e(Common.TAG, "\u5904\u7406\u6fc0\u6d3b\u89c4\u5219\u5b57\u7b26\u4e32\u62a5\u9519.." + e.getMessage());
        }
        Log.i(Common.TAG,"\u6fc0\u6d3b\u89c4\u5219>>:" + Boolean.toString(firstOpenActive) + " number:"  + Integer.toString(activeAdsNumber));
        // Called with false, so no watch is counted; it reports at once if the current counters
        // already qualify.
        huaweiAdsActiveCallback(false);
    }

    /**
     * State lives in the preferences file named after the app number. Once adsIsActivated is true,
     * every call returns early; deleteAccount clears the whole file and resets it.
     */
    public void huaweiAdsActiveCallback(boolean addWatch) {
        Log.i(Common.TAG, "\u5e7f\u544a\u6fc0\u6d3b\u56de\u4f20 :" + Boolean.toString(addWatch));
        SharedPreferences prefs = getSharedPreferences(MyApplication.getConfigManager().getAppNumber(), MODE_PRIVATE);
        boolean isAdsActivated = prefs.getBoolean("adsIsActivated", false);
        if (isAdsActivated) {
            Log.i(Common.TAG,"\u5e7f\u544a\u6fc0\u6d3b\u56de\u4f20\u52a8\u4f5c\u5df2\u7ecf\u5b8c\u6210");
            return;
        }
        int watchCount = prefs.getInt("userShowAdsNum", 0);
        // Each counted watch is persisted with apply, so the count survives restarts.
        if (addWatch) {
            ++watchCount;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("userShowAdsNum", watchCount);
            editor.apply();
        }
        Log.i(Common.TAG,"\u9996\u6b21\u6253\u5f00App\u6fc0\u6d3b\u83b7\u53d6\u662f\u89c2\u770b\u5e7f\u544a\u6b21\u6570\u8d85\u8fc7\u6b21\u6570\u65b9\u53ef\u6fc0\u6d3b:" + Boolean.toString(firstOpenActive) + " " + Integer.toString(activeAdsNumber) + "<>" + Integer.toString(watchCount) + "||");
        // Equivalent to firstOpenActive || watchCount >= activeAdsNumber. With false and 3,
        // watches 1 and 2 do nothing and the third reports. With true, every call reports until
        // the server accepts.
        if (!(!firstOpenActive && watchCount < activeAdsNumber)) {
            Log.i(Common.TAG,"\u5f00\u59cb\u5e7f\u544a\u6fc0\u6d3b\u56de\u4f20");
            // 发起后台请求
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // If the OAID lookup fails, the id stays empty and the request is still sent.
                    String oaid = "";
                    try {
                        AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(currentActivity);
                        oaid = info.getId();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    HashMap<String, String> requestBody = new HashMap<>();
                    requestBody.put("appid", MyApplication.getConfigManager().getAppId());
                    requestBody.put("oaid", oaid);
                    requestBody.put("conversion_type", "activate");
                    String url = "huaweifeedback";

                    HttpRequestSingleton.getInstance().executePostRequest(url, requestBody, new HttpCallBackInterface() {
                        @Override
                        public void onSuccess(String response) {
                            Log.i(Common.TAG,"Response data by activate ads:" + response);
                            try {
                                // 使用 Gson 解析 response
                                Gson gson = new Gson();

                                // 解析 JSON 字符串为 JsonObject
                                JsonObject jsonObject = gson.fromJson(response, JsonObject.class);

                                // 提取 "response" 对象
                                JsonObject responseObject = jsonObject.getAsJsonObject("response");

                                // 提取 "code" 的值并且判断请求是否成功
                                String code = responseObject.get("code").getAsString();
                                Log.i(Common.TAG,"response \u4e2d\u7684 code \u503c\u4e3a: " + code);

                                int error = Integer.parseInt(code);
                                // Codes 0 and -1 both mark activation done. Any other code, or a
                                // reply that fails to parse, leaves the flag false, so the next
                                // qualifying call reports again.
                                if (error == 0 || error == -1) {
                                    SharedPreferences prefs = getSharedPreferences(MyApplication.getConfigManager().getAppNumber(), MODE_PRIVATE);
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putBoolean("adsIsActivated", true);
                                    editor.apply();
                                }
                            } catch (Exception e) {
                                Log.e(Common.TAG,"\u53d1\u751f\u5f02\u5e38: " + e.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMessage) {
                            Log.i(Common.TAG,"error data:" + errorMessage);
                        }
                    }, currentActivity);
                }
            });
            thread.start();
        }
    }


    // -------------------------- Splash ----------------------------------
    public void loadSplashAd(boolean isLaunch) {
        Log.i(Common.TAG, "\u51c6\u5907\u5c55\u793a\u5f00\u5c4f\u5e7f\u544a..." + Boolean.toString(isLaunch) + "<>" + Boolean.toString(MyApplication.getConfigManager().isWhitePackage));
        // A splash already attached blocks a second one, which keeps the timeout message and the
        // listeners tied to a single view.
        if (splashAdsView != null) {
            return;
        }

        // Whitelisted packages never load a splash ad; only the launch path goes on to
        // showMainGame.
        if (MyApplication.getConfigManager().isWhitePackage) {
            if (isLaunch) {
                showMainGame(isLaunch);
            }
            return;
        }
        Log.i(Common.TAG, "\u5c55\u793a\u5f00\u5c4f\u5e7f\u544a...");

        splashAdsView = LayoutInflater.from(this).inflate(R.layout.ads_splash, null);
        TextView appNameTextView = splashAdsView.findViewById(R.id.display_app_name);
        appNameTextView.setText(MyApplication.getConfigManager().getAppName());
        TextView displayCopyrightTextView = splashAdsView.findViewById(R.id.display_copyright);
        displayCopyrightTextView.setText(MyApplication.getConfigManager().getCompanyName());

        // Added after the loading screen, so it draws above it.
        mUnityPlayer.addView(splashAdsView); // 添加到 mUnityPlayer 上

        SplashView splashView = splashAdsView.findViewById(R.id.splash_ad_view);
        splashView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.white));
        // Return-from-background splashes hide the logo area, and the ad view stretches to fill
        // the parent.
        if (!isLaunch) {
            RelativeLayout logoArea = splashAdsView.findViewById(R.id.logo_area);
            if (logoArea != null) {
                logoArea.setVisibility(View.GONE);

                // 调整 splashView 的位置，使其占据整个父容器
                RelativeLayout.LayoutParams splashLayoutParams = (RelativeLayout.LayoutParams) splashView.getLayoutParams();
                splashLayoutParams.addRule(RelativeLayout.ABOVE, 0); // 清除 ABOVE 规则
                splashView.setLayoutParams(splashLayoutParams);
            }
        }

        // The placeholder is centred inside the SplashView and covers the wait until a load
        // outcome removes it.
        adsDefaultLoadingView = new ImageView(this);
        adsDefaultLoadingView.setImageResource(R.drawable.splash_loading);

        // 设置布局参数
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, // 布局宽度
                ViewGroup.LayoutParams.WRAP_CONTENT // 布局高度
        );
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT); // 设置布局居中

        adsDefaultLoadingView.setLayoutParams(layoutParams);

        splashView.addView(adsDefaultLoadingView);
        AdParam adParam = new AdParam.Builder().build();
        splashView.setAudioFocusType(0); // 控制广告播放期间的音频焦点
        Log.i(Common.TAG, "Splash ID:" + MyApplication.getConfigManager().getHuaweiSplashAdsId());
        splashView.load(MyApplication.getConfigManager().getHuaweiSplashAdsId(), 1, adParam, new SplashView.SplashAdLoadListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i(Common.TAG, "Splash ads fail:" + Integer.toString(errorCode));
                hiddenCustomLoadingView();
                showMainGame(isLaunch);
            }

            @Override
            public void onAdLoaded() {
                Log.i(Common.TAG, "Splash ads loaded");
                // On load, only the placeholder is removed; the splash stays until it is
                // dismissed, clicked or times out.
                hiddenCustomLoadingView();
            }

            @Override
            public void onAdDismissed() {
                Log.i(Common.TAG, "Splash ads dismissed");
                showMainGame(isLaunch);
            }

            // Nulls adsDefaultLoadingView, so if both load callbacks fire, the second does
            // nothing.
            private void hiddenCustomLoadingView() {
                if (adsDefaultLoadingView != null) {
                    adsDefaultLoadingView.setVisibility(View.GONE);
                    SplashView splashView = splashAdsView.findViewById(R.id.splash_ad_view);
                    splashView.removeView(adsDefaultLoadingView);
                    adsDefaultLoadingView = null;
                }
            }
        });

        splashView.setAdDisplayListener(new SplashAdDisplayListener() {

            @Override
            public void onAdShowed() {
                // 展示成功。
            }

            @Override
            public void onAdClick() {
                // The flag is read on the next resume; the 1 s delay gives the click time to open
                // its target before the splash is removed.
                isSplashAdClicked = true;
                // 添加延时移除，以确保广告点击事件有足够时间触发
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showMainGame(isLaunch);
                    }
                }, 1000);
            }
        });

        // 移除之前的消息（防止重复消息堆积）
        timeoutHandler.removeMessages(MSG_AD_TIMEOUT);

        // 发送延时消息
        Message timeoutMsg = timeoutHandler.obtainMessage();
        timeoutMsg.what = MSG_AD_TIMEOUT;
        timeoutMsg.arg1 = isLaunch ? 1 : 0; // 存储 isLaunch 状态
        // After 10 s the handler forces showMainGame with the same isLaunch, in case no listener
        // has ended the splash.
        timeoutHandler.sendMessageDelayed(timeoutMsg, AD_TIMEOUT);

        // Re-arms the latch for this splash, so exactly one of failure, dismiss, click or timeout
        // tears it down.
        dealWithToMain = false;
    }

    /**
     * Entered from the timeout, load failure, dismiss and click paths, and for whitelisted
     * packages. The first call for a splash does the work, and later ones return on the null view
     * or the latch.
     */
    private void showMainGame(boolean isLaunch) {
        Log.i(Common.TAG, "Will Remove Splash ads :" + Boolean.toString(isLaunch));
        if (splashAdsView == null) {
            return;
        }
        if (dealWithToMain) {
            return;
        }
        Log.i(Common.TAG, "Real Remove Splash ads:" + Boolean.toString(isLaunch));
        dealWithToMain = true;
        
        // Only the launch path creates the floating button, hidden at first, and starts games SDK
        // init, so init begins once the first splash ends.
        if (isLaunch) {
            Log.i(Common.TAG, "Real Remove Splash ads: show DraggableMoreButton");
            // 悬浮按钮显示
            if (draggableMoreButton == null) {
                draggableMoreButton = new DraggableMoreButton(this);
                draggableMoreButton.createMoreButtonAndContainer();
                draggableMoreButton.hideFloatingButton();
            }
            initGameSDK(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
        // 移除整个开屏界面 View
        if (splashAdsView != null) {
            SplashView splashView = splashAdsView.findViewById(R.id.splash_ad_view);
            if (splashView != null) {
                // The SplashView is destroyed before being detached, and the field is nulled so
                // the pending timeout becomes a no-op.
                splashView.destroyView(); // 销毁 SplashView
            }
            if (splashAdsView.getParent() != null) {
                mUnityPlayer.removeView(splashAdsView);
            }
            splashAdsView = null;
        }

        // 弹出悬浮按钮
        if (draggableMoreButton != null) {
            // The button appears 1 s after the splash is removed, which matches the delay used in
            // checkAndShowSplashAd.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    draggableMoreButton.showFloatingButton();
                }
            }, 1000);
        }
    }

    public void showBanners(boolean showing) {
        Log.i(Common.TAG,">>>>show banner ads:" + showing);
        // Hops to the UI thread, so this can be called from any thread.
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (showing) {
                    adsManager.showBannerAds();
                } else {
                    adsManager.hiddenBannerAds();
                }
            }
        });
    }

    public void showInterstitial() {
        Log.i(Common.TAG,">>>>showInterstitial:");
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Plays whichever interstitial the ads manager chooses, on the UI thread.
                adsManager.playInterstitialAds();
            }
        });
    }

    public boolean isInterstitialAdsReady() {
        return true;
    }

    public void showVideo(String gameObjectName) {
        Log.i(Common.TAG,">>>>showVideo:");
        // Stores the game object name that later Unity messages target, including the one sent by
        // deleteAccount.
        adsManager.gameObjectName = gameObjectName;
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adsManager.playRewardAds(true,null, true);
            }
        });
    }

    public boolean isRewardAdsReady() {
        return true;
    }

    public void firebaseLog(String name, String message) {
        // Uses the application context, so no activity reference is kept.
        Common.uploadFirebaseEvent(name, message, appContext);
    }

    public void writeReview() {
        Log.i(Common.TAG,"\u5ba2\u6237\u7aef\u5199\u8bc4\u8bba\u534e\u4e3a......");
    }

    public String writeReviewFlagNum() {
        // Returns Common.ratingIndex as decimal text.
        return Long.toString(Common.ratingIndex);
    }

    public String extionContent() {
        // Reads from the current adConfig, which is the server version once its reply has been
        // applied.
        return adsManager.adConfig.getExtention_content();
    }

    public void hiddenNativeSplash(){
        Log.i(Common.TAG, "Hidden splash view....");
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Removes the launch loading screen once and nulls it; removeLoadingText does the
                // same removal.
                if (currentActivity.splashLoadingView != null && currentActivity.splashLoadingView.getParent() != null) {
                    currentActivity.mUnityPlayer.removeView(currentActivity.splashLoadingView);
                    currentActivity.splashLoadingView = null;
                }
            }
        });
    }

    public boolean purchased() {
        // Reads iap_remove_ads from the app-number preferences and returns false when it is
        // absent; deleteAccount clears it.
        SharedPreferences prefs = currentActivity.getSharedPreferences(MyApplication.getConfigManager().getAppNumber(), Context.MODE_PRIVATE);
        return prefs.getBoolean("iap_remove_ads", false);
    }

    public void vibrateShort() {
        Log.i(Common.TAG, "\u624b\u673a\u8f7b\u5fae\u9707\u52a8...");
        Vibrator v = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (v != null) {
            // A 100 ms one-shot at default amplitude on API 26 and above; older versions use the
            // legacy duration call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // For API level 26+ (Android 8.0+)
                VibrationEffect effect = VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE);
                v.vibrate(effect);
            } else {
                // For API level 25 and lower (deprecated method)
                v.vibrate(100); // Vibrate for 100 milliseconds
            }
        }
    }

    public void vibrateStrong() {
        Log.i(Common.TAG,"\u624b\u673a\u9707\u52a8...");
        Vibrator v = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (v != null) {
            // Same as vibrateShort, but 200 ms long.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // For API level 26+ (Android 8.0+)
                VibrationEffect effect = VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE);
                v.vibrate(effect);
            } else {
                // For API level 25 and lower (deprecated method)
                v.vibrate(200); // Vibrate for 200 milliseconds
            }
        }
    }

    public String currentDeviceLanguage() {
        return Common.currentDeviceLanguage();
    }

    public void share() {
        Log.i(Common.TAG,"\u5206\u4eab...");
        // Sends empty plain text with no chooser; startActivity throws ActivityNotFoundException
        // if nothing handles ACTION_SEND.
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "");
        shareIntent.setType("text/plain");
        currentActivity.startActivity(shareIntent);
    }

    public void showPrivacy() {
        // Opens WebViewActivity with the privacy URL from the config manager and a fixed title.
        Intent intent = new Intent(currentActivity, WebViewActivity.class);
        intent.putExtra("web_url", MyApplication.getConfigManager().getPrivacyPolicy());
        intent.putExtra("title", "\u9690\u79c1\u653f\u7b56");
        currentActivity.startActivity(intent);
    }

    public void deleteAccount() {
        Log.i(Common.TAG,"\u6ce8\u9500\u8d26\u53f7...");
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
                builder.setTitle("\u7cfb\u7edf\u63d0\u793a");
                builder.setMessage("\u4f60\u786e\u5b9a\u8981\u6ce8\u9500\u8d26\u53f7\u5417\uff1f");
                // The positive button does nothing beyond closing. The negative button clears the
                // whole preferences file, including the activation flag, watch count and purchase
                // flag.
                builder.setPositiveButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.setNegativeButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 清除所有保存的数据
                        SharedPreferences prefs = currentActivity.getSharedPreferences(MyApplication.getConfigManager().getAppNumber(), Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.clear();
                        editor.apply();
                        // Tells the game object last stored by showVideo to wipe its data, then
                        // signs out and exits the process.
                        UnityPlayer.UnitySendMessage(adsManager.gameObjectName, "deleteAccountData", "");
                        // 登出
                        AccountAuthManager.getService(currentActivity, currentActivity.getHuaweiIdParams()).signOut();
                        currentActivity.finishAffinity();
                        System.exit(0);
                    }
                });
                builder.setCancelable(false);
                builder.show();
            }
        });
    }

    public void showNativeAds(final String adsID, String postionX, String positionY, String adsWidth, String adsHeight) {
        // 获取 DisplayMetrics 对象
        DisplayMetrics displayMetrics = new DisplayMetrics();
        currentActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        // Inputs are treated as coordinates on a 720-wide design and scaled to the screen width; a
        // 1080 px screen gives a ratio of 1.5.
        float ratio = screenWidth / 720.0f;
        Log.i(Common.TAG,"\u5c55\u793a\u81ea\u5b9a\u4e49\u5e7f\u544a:" + adsID + " postion: " + postionX + " " + positionY + " " + adsWidth + " " + adsHeight);
        Log.i(Common.TAG,"Cocos call show native Ads Native:" + Integer.toString(currentActivity.mUnityPlayer.getWidth()) + " " + Integer.toString(currentActivity.mUnityPlayer.getHeight()) + " " + Integer.toString(screenWidth) + "  " + Integer.toString(screenHeight));
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Insets the rectangle by 26 on the left and right and by 22 on the top and
                // bottom. With x=100 and width 400 at ratio 1.5, this gives x=189 and
                // w=(400-52)*1.5=522.
                float x = (Float.parseFloat(postionX) + 26.0f) * ratio;
                float y = (Float.parseFloat(positionY) + 22.0f) * ratio;
                // The (int) cast truncates the parsed width before subtracting; 400.7 is treated
                // as 400.
                float w = ((int) Float.parseFloat(adsWidth) - 52.0f) * ratio;
                float h = ((int) Float.parseFloat(adsHeight) - 44.0f) * ratio;
                adsManager.playNativeAds(x, y, w, h, adsID, NativeAdsType.NativeAdsType_CustomRect, 1.0f, null, null, false, NativeAdsStyle.NativeAdsStyle_Wide);
            }
        });
    }

    public void hiddenNativeAds(final String identifier) {
        Log.i(Common.TAG,"\u9690\u85cf\u81ea\u5b9a\u4e49\u5e7f\u544a:" + identifier);
        // Unlike showNativeAds, this calls the ads manager directly on the caller's thread.
        adsManager.removeNativeAdsByIdentifier(identifier);
    }

    // ------------------------------------
    public static void showLoadingText(String hint) {
        Log.i(Common.TAG, "\u663e\u793a\u52a0\u8f7d\u6587\u672c: " + hint);
        if (currentActivity != null) {
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 根据屏幕密度计算尺寸
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    currentActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    float density = displayMetrics.density;
                    // Sizes are in density-independent units. At density 3, the rings are 180, 135
                    // and 90 px, and they are offset upward by 39 px.
                    int outerSize = (int) (60.0f * density);
                    int middleSize = (int) (45.0f * density);
                    int innerSize = (int) (30.0f * density);
                    int iconOffset = (int) (13.0f * density);
                    int textMargin = (int) (3.0f * density);
                    // setTextSize treats this number as sp, so at density 3 the hint is 24 sp.
                    int textSize = (int) (density * 8.0f);

                    // A second call replaces the overlay that is showing, so one removeLoadingText clears it.
                    if (currentActivity.loadingOverlay != null) {
                        ((ViewGroup) currentActivity.findViewById(android.R.id.content)).removeView(currentActivity.loadingOverlay);
                    }
                    // 半透明遮罩层，拦截所有触摸事件
                    FrameLayout overlay = new FrameLayout(currentActivity);
                    // A black overlay at roughly 70% opacity (alpha 0xB3).
                    overlay.setBackgroundColor(0xB3000000);
                    // Consumes every touch, so the game underneath gets no input while the overlay
                    // is shown.
                    overlay.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent event) {
                            return true;
                        }
                    });

                    RelativeLayout container = new RelativeLayout(currentActivity);
                    container.setLayoutParams(new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT));

                    // 外圈
                    ImageView outerRing = new ImageView(currentActivity);
                    // The generated id lets the hint text be placed BELOW the outer ring.
                    outerRing.setId(View.generateViewId());
                    outerRing.setImageResource(R.drawable.img_loading_1);
                    RelativeLayout.LayoutParams outerParams = new RelativeLayout.LayoutParams(outerSize, outerSize);
                    outerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    outerParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    // All three rings share one centre, shifted up by iconOffset, so the ring
                    // group and the text sit roughly centred together.
                    outerParams.topMargin = -iconOffset;
                    outerRing.setLayoutParams(outerParams);

                    // 中圈
                    ImageView middleRing = new ImageView(currentActivity);
                    middleRing.setImageResource(R.drawable.img_loading_2);
                    RelativeLayout.LayoutParams middleParams = new RelativeLayout.LayoutParams(middleSize, middleSize);
                    middleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    middleParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    middleParams.topMargin = -iconOffset;
                    middleRing.setLayoutParams(middleParams);

                    // 内圈
                    ImageView innerRing = new ImageView(currentActivity);
                    innerRing.setImageResource(R.drawable.img_loading_3);
                    RelativeLayout.LayoutParams innerParams = new RelativeLayout.LayoutParams(innerSize, innerSize);
                    innerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    innerParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    innerParams.topMargin = -iconOffset;
                    innerRing.setLayoutParams(innerParams);

                    // 提示文本，位于外圈下方
                    TextView hintText = new TextView(currentActivity);
                    hintText.setText(hint);
                    hintText.setTextColor(Color.WHITE);
                    hintText.setTextSize(textSize);
                    hintText.setGravity(Gravity.CENTER);
                    RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    textParams.addRule(RelativeLayout.BELOW, outerRing.getId());
                    textParams.topMargin = textMargin;
                    hintText.setLayoutParams(textParams);

                    container.addView(outerRing);
                    container.addView(middleRing);
                    container.addView(innerRing);
                    container.addView(hintText);
                    overlay.addView(container);
                    overlay.setLayoutParams(new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT));
                    ((ViewGroup) currentActivity.findViewById(android.R.id.content)).addView(overlay);

                    // 三个圆环交替方向旋转
                    RotateAnimation outerAnimation = new RotateAnimation(0f, -360f,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    // The outer and inner rings turn counter-clockwise and the middle one
                    // clockwise, each at one turn per 1.1 s, until the overlay is removed.
                    outerAnimation.setDuration(1100);
                    outerAnimation.setRepeatCount(Animation.INFINITE);
                    outerRing.startAnimation(outerAnimation);

                    RotateAnimation middleAnimation = new RotateAnimation(0f, 360f,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    middleAnimation.setDuration(1100);
                    middleAnimation.setRepeatCount(Animation.INFINITE);
                    middleRing.startAnimation(middleAnimation);

                    RotateAnimation innerAnimation = new RotateAnimation(0f, -360f,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    innerAnimation.setDuration(1100);
                    innerAnimation.setRepeatCount(Animation.INFINITE);
                    innerRing.startAnimation(innerAnimation);

                    // Kept so a later call to this method or to removeLoadingText can remove the
                    // overlay.
                    currentActivity.loadingOverlay = overlay;
                }
            });
        }
    }

    public static void removeLoadingText() {
        Log.i(Common.TAG, "\u79fb\u9664\u52a0\u8f7d\u754c\u9762");
        if (currentActivity != null) {
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Clears both the spinner overlay and the launch loading screen; each is
                    // nulled so a repeat call does nothing.
                    if (currentActivity.loadingOverlay != null && currentActivity.loadingOverlay.getParent() != null) {
                        ((ViewGroup) currentActivity.findViewById(android.R.id.content)).removeView(currentActivity.loadingOverlay);
                        currentActivity.loadingOverlay = null;
                    }
                    if (currentActivity.splashLoadingView != null && currentActivity.splashLoadingView.getParent() != null) {
                        // 启动画面挂在 mUnityPlayer 上
                        currentActivity.mUnityPlayer.removeView(currentActivity.splashLoadingView);
                        currentActivity.splashLoadingView = null;
                    }
                }
            });
        }
    }

    public static void showMsg(String msg, long milliseconds) {
        Log.i(Common.TAG, "\ud83c\udf4e Msg.show: " + msg + " duration: " + milliseconds);
        if (currentActivity != null) {
            // Each call adds its own untracked container, so overlapping calls stack messages and
            // each removes itself independently.
            currentActivity.runOnUiThread(() -> {
                Activity activity = currentActivity;
                
                // 主容器（透明居中容器）
                FrameLayout mainContainer = new FrameLayout(activity);
                
                // 内容容器（用于动画）
                LinearLayout contentContainer = new LinearLayout(activity);
                contentContainer.setOrientation(LinearLayout.VERTICAL);
                contentContainer.setGravity(Gravity.CENTER);
                contentContainer.setAlpha(0f);
                contentContainer.setScaleX(0.5f);
                contentContainer.setScaleY(0.5f);
                
                // 外层阴影容器
                CardView shadowCard = new CardView(activity);
                shadowCard.setCardBackgroundColor(Color.TRANSPARENT);
                shadowCard.setCardElevation(0f);
                shadowCard.setRadius(20f);
                
                // 创建消息气泡容器
                LinearLayout messageBubble = new LinearLayout(activity);
                messageBubble.setOrientation(LinearLayout.VERTICAL);
                messageBubble.setBackgroundResource(R.drawable.purple_rounded_bg);
                messageBubble.setPadding(2, 2, 2, 2);
                
                // 获取屏幕尺寸，计算合适的最大宽度
                DisplayMetrics displayMetrics = new DisplayMetrics();
                currentActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int screenWidth = displayMetrics.widthPixels;
                // Caps the bubble at 900 px, or the screen width minus 120 if that is smaller. For
                // example, a 720 px screen gives 600 and a 1080 px screen gives 900.
                int maxWidth = Math.min(900, screenWidth - 120); // 减去左右各60px边距
                
                // 创建文本区域
                TextView messageText = new TextView(activity);
                messageText.setText(msg);
                messageText.setTextColor(Color.WHITE);
                messageText.setTextSize(18);
                messageText.setGravity(Gravity.CENTER);
                messageText.setPadding(50, 30, 50, 30);
                messageText.setMaxWidth(maxWidth); // 设置最大宽度
                // Long messages stop at 6 lines, and the overflow ends in an ellipsis.
                messageText.setMaxLines(6);
                messageText.setEllipsize(TextUtils.TruncateAt.END); // 超出时显示省略号
                messageText.setTypeface(Typeface.DEFAULT_BOLD);
                messageText.setShadowLayer(3f, 0f, 2f, 0x80000000);
                
                messageBubble.addView(messageText);
                
                // 将消息气泡添加到阴影容器
                shadowCard.addView(messageBubble);
                
                // 设置阴影容器尺寸
                LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                );
                cardParams.setMargins(40, 0, 40, 0); // 左右边距
                shadowCard.setLayoutParams(cardParams);
                
                // 将消息容器添加到内容容器
                contentContainer.addView(shadowCard);
                
                // 设置内容容器的布局参数（包裹内容，居中）
                FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                );
                contentParams.gravity = Gravity.CENTER;
                contentContainer.setLayoutParams(contentParams);
                
                // 将内容容器添加到主容器
                mainContainer.addView(contentContainer);
                
                // 添加到Activity的content层
                ViewGroup decorView = currentActivity.findViewById(android.R.id.content);
                decorView.addView(mainContainer);
                
                // 弹性出现动画（带旋转和缩放效果）
                ObjectAnimator showAnimator = ObjectAnimator.ofPropertyValuesHolder(
                    contentContainer,
                    PropertyValuesHolder.ofKeyframe("scaleX",
                        Keyframe.ofFloat(0f, 0.5f),
                        Keyframe.ofFloat(0.5f, 1.08f),
                        Keyframe.ofFloat(1f, 1f)
                    ),
                    PropertyValuesHolder.ofKeyframe("scaleY",
                        Keyframe.ofFloat(0f, 0.5f),
                        Keyframe.ofFloat(0.5f, 1.08f),
                        Keyframe.ofFloat(1f, 1f)
                    ),
                    PropertyValuesHolder.ofFloat("alpha", 0f, 1f),
                    PropertyValuesHolder.ofKeyframe("rotation",
                        Keyframe.ofFloat(0f, -5f),
                        Keyframe.ofFloat(0.5f, 5f),
                        Keyframe.ofFloat(1f, 0f)
                    )
                );
                showAnimator.setDuration(500);
                showAnimator.setInterpolator(new OvershootInterpolator(1.2f));
                showAnimator.start();
                
                // 缩小消失动画
                ObjectAnimator hideAnimator = ObjectAnimator.ofPropertyValuesHolder(
                    contentContainer,
                    PropertyValuesHolder.ofFloat("scaleX", 1f, 0.85f),
                    PropertyValuesHolder.ofFloat("scaleY", 1f, 0.85f),
                    PropertyValuesHolder.ofFloat("alpha", 1f, 0f),
                    PropertyValuesHolder.ofFloat("rotation", 0f, -10f)
                );
                hideAnimator.setDuration(400);
                hideAnimator.setInterpolator(new AccelerateInterpolator());
                // The container is detached only after the 400 ms fade-out finishes.
                hideAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (mainContainer.getParent() != null) {
                            decorView.removeView(mainContainer);
                        }
                    }
                });
                
                // 显示指定时长后消失
                new Handler(Looper.getMainLooper()).postDelayed(
                    () -> hideAnimator.start(),
                    milliseconds
                );
            });
        }
    }
}
