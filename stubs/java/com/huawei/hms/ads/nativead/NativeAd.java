// Stand-in for the HMS Ads SDK's native ad (the SDK can't be had here): plain data (creative type,
// title, source, call to action, media content) plus the download and destroyed flags.
package com.huawei.hms.ads.nativead;

import android.util.Log;

public class NativeAd {
    private final int creativeType;
    private final String title;
    private final String adSource;
    private final String callToAction;
    private final MediaContent mediaContent = new MediaContent();
    private boolean autoDownloadApp;
    private boolean destroyed;

    public NativeAd(int creativeType, String title, String adSource, String callToAction) {
        this.creativeType = creativeType;
        this.title = title;
        this.adSource = adSource;
        this.callToAction = callToAction;
    }

    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public int getCreativeType() {
        return creativeType;
    }

    public String getTitle() {
        return title;
    }

    public String getAdSource() {
        return adSource;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public void setAutoDownloadApp(boolean autoDownloadApp) {
        this.autoDownloadApp = autoDownloadApp;
    }

    public boolean isAutoDownloadApp() {
        return autoDownloadApp;
    }

    public void setDislikeAdListener(DislikeAdListener dislikeAdListener) {
    }

    public void destroy() {
        destroyed = true;
        Log.i("HMS", "NativeAd.destroy " + title);
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
