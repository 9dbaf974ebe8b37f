// Stand-in for the HMS Ads SDK's rewarded ad (the SDK can't be had here): a load with a non-empty
// ad id succeeds, one without fails with code 3; show plays open, reward and close in that order.
// Callbacks are posted to the main looper.
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.huawei.hms.ads.AdParam;

public class RewardAd {
    private static final int NO_AD = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adId;
    private boolean loaded;

    public RewardAd(Context context, String adId) {
        this.adId = adId;
    }

    public void loadAd(AdParam adParam, RewardAdLoadListener listener) {
        boolean ok = adId != null && !adId.isEmpty();
        Log.i("HMS", "RewardAd.loadAd " + adId + (ok ? " -> loaded" : " -> failed " + NO_AD));
        handler.post(() -> {
            if (ok) {
                loaded = true;
                if (listener != null) listener.onRewardedLoaded();
            } else {
                if (listener != null) listener.onRewardAdFailedToLoad(NO_AD);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, RewardAdStatusListener listener) {
        if (!loaded) {
            Log.i("HMS", "RewardAd.show: not loaded");
            handler.post(() -> {
                if (listener != null) listener.onRewardAdFailedToShow(NO_AD);
            });
            return;
        }
        loaded = false;
        Log.i("HMS", "RewardAd.show " + adId);
        handler.post(() -> {
            if (listener != null) listener.onRewardAdOpened();
        });
        handler.post(() -> {
            if (listener != null) listener.onRewarded(new Reward("reward", 1));
        });
        handler.post(() -> {
            if (listener != null) listener.onRewardAdClosed();
        });
    }
}
