// Stand-in for the HMS Ads SDK's native ad loader (the SDK can't be had here): a load with a
// non-empty ad id hands a new NativeAd (creative type 106) to the loaded listener and then calls
// the ad listener's onAdLoaded; one without calls onAdFailed(3). Both are posted to the main looper.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;

public class NativeAdLoader {
    private static final int NO_AD = 3;
    private static final int CREATIVE_TYPE = 106;

    private final String adId;
    private final NativeAd.NativeAdLoadedListener loadedListener;
    private final AdListener adListener;

    private NativeAdLoader(Builder builder) {
        this.adId = builder.adId;
        this.loadedListener = builder.loadedListener;
        this.adListener = builder.adListener;
    }

    public void loadAd(AdParam adParam) {
        boolean ok = adId != null && !adId.isEmpty();
        Log.i("HMS", "NativeAdLoader.loadAd " + adId + (ok ? " -> loaded" : " -> failed " + NO_AD));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ok) {
                NativeAd nativeAd = new NativeAd(CREATIVE_TYPE, "Ad " + adId, "Source " + adId, "Open " + adId);
                if (loadedListener != null) loadedListener.onNativeAdLoaded(nativeAd);
                if (adListener != null) adListener.onAdLoaded();
            } else {
                if (adListener != null) adListener.onAdFailed(NO_AD);
            }
        });
    }

    public static class Builder {
        private final String adId;
        private NativeAd.NativeAdLoadedListener loadedListener;
        private AdListener adListener;

        public Builder(Context context, String adId) {
            this.adId = adId;
        }

        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener listener) {
            this.loadedListener = listener;
            return this;
        }

        // A later call replaces the earlier listener.
        public Builder setAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public Builder setNativeAdOptions(NativeAdConfiguration options) {
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }
}
