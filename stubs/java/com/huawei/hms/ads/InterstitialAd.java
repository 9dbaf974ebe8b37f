// Stand-in for the HMS Ads SDK's interstitial ad (the SDK can't be had here): a load with a
// non-empty ad id succeeds, one without fails with code 3; show plays open, impression and a
// viewer's close. Callbacks are posted to the main looper and read the listener when delivered.
package com.huawei.hms.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private static final int NO_AD = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdParam adParam) {
        boolean ok = adId != null && !adId.isEmpty();
        Log.i("HMS", "InterstitialAd.loadAd " + adId + (ok ? " -> loaded" : " -> failed " + NO_AD));
        handler.post(() -> {
            if (ok) {
                loaded = true;
                if (adListener != null) adListener.onAdLoaded();
            } else {
                if (adListener != null) adListener.onAdFailed(NO_AD);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity) {
        if (!loaded) {
            Log.i("HMS", "InterstitialAd.show: not loaded");
            return;
        }
        loaded = false;
        Log.i("HMS", "InterstitialAd.show " + adId);
        handler.post(() -> {
            if (adListener != null) adListener.onAdOpened();
        });
        handler.post(() -> {
            if (adListener != null) adListener.onAdImpression();
        });
        handler.post(() -> {
            if (adListener != null) adListener.onAdClosed();
        });
    }
}
