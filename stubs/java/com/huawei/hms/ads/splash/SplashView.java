// Stand-in for the HMS Ads SDK's splash ad view (the SDK can't be had here): a load with a
// non-empty ad id posts onAdLoaded, then onAdShowed, makes a tap report onAdClick, and dismisses
// itself 3 s after showing unless destroyView() ran first; one without posts onAdFailedToLoad(3).
package com.huawei.hms.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.huawei.hms.ads.AdParam;

/**
 * Draws no ad and ignores the audio focus type, orientation and AdParam, whereas the HMS SDK's
 * SplashView fetches and shows a splash creative; destroyView() drops every callback still queued
 * on this view's own main-looper handler.
 */
public class SplashView extends RelativeLayout {
    private static final int NO_AD = 3;
    private static final long SHOW_MILLIS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SplashAdDisplayListener adDisplayListener;

    public SplashView(Context context) {
        super(context);
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract static class SplashAdLoadListener {

        public void onAdFailedToLoad(int errorCode) {
        }

        public void onAdLoaded() {
        }

        public void onAdDismissed() {
        }
    }

    public void setAudioFocusType(int audioFocusType) {
    }

    public void setAdDisplayListener(SplashAdDisplayListener adDisplayListener) {
        this.adDisplayListener = adDisplayListener;
    }

    public void load(String adId, int orientation, AdParam adParam, SplashAdLoadListener listener) {
        boolean ok = adId != null && !adId.isEmpty();
        Log.i("HMS", "SplashView.load " + adId + (ok ? " -> loaded" : " -> failed " + NO_AD));
        if (!ok) {
            handler.post(() -> {
                if (listener != null) listener.onAdFailedToLoad(NO_AD);
            });
            return;
        }
        handler.post(() -> {
            if (listener != null) listener.onAdLoaded();
        });
        handler.post(() -> {
            if (adDisplayListener != null) adDisplayListener.onAdShowed();
            setOnClickListener(v -> {
                if (adDisplayListener != null) adDisplayListener.onAdClick();
            });
            handler.postDelayed(() -> {
                Log.i("HMS", "SplashView dismissed");
                if (listener != null) listener.onAdDismissed();
            }, SHOW_MILLIS);
        });
    }

    public void destroyView() {
        handler.removeCallbacksAndMessages(null);
        setOnClickListener(null);
        Log.i("HMS", "SplashView.destroyView");
    }
}
