// Stand-in for the HMS Ads SDK's splash display listener (the SDK can't be had here): empty
// callbacks that callers override.
package com.huawei.hms.ads.splash;

public class SplashAdDisplayListener {

    public void onAdShowed() {
    }

    public void onAdClick() {
    }
}
