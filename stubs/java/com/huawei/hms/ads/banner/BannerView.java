// Stand-in for the HMS Ads SDK's banner view (the SDK can't be had here): a load with a non-empty
// ad id succeeds and paints a plain green background so the banner shows; one without fails with
// code 3. Callbacks are posted to the main looper and read the listener when delivered.
package com.huawei.hms.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;

public class BannerView extends FrameLayout {
    private static final int NO_AD = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adId;
    private AdListener adListener;

    public BannerView(Context context) {
        super(context);
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setBannerAdSize(BannerAdSize bannerAdSize) {
    }

    public void setBannerRefresh(long seconds) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdParam adParam) {
        boolean ok = adId != null && !adId.isEmpty();
        Log.i("HMS", "BannerView.loadAd " + adId + (ok ? " -> loaded" : " -> failed " + NO_AD));
        handler.post(() -> {
            if (ok) {
                setBackgroundColor(0xFF2E7D32);
                if (adListener != null) adListener.onAdLoaded();
            } else {
                if (adListener != null) adListener.onAdFailed(NO_AD);
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        setBackgroundColor(0);
        Log.i("HMS", "BannerView.destroy " + adId);
    }
}
