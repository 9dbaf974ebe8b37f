// Stand-in for the HMS Ads SDK's ad listener (the SDK can't be had here): empty callbacks that
// callers override.
package com.huawei.hms.ads;

public class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailed(int errorCode) {
    }

    public void onAdLeave() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
