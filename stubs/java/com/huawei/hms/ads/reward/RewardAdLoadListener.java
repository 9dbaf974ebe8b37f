// Stand-in for the HMS Ads SDK's rewarded-ad load listener (the SDK can't be had here): empty
// callbacks that callers override.
package com.huawei.hms.ads.reward;

public class RewardAdLoadListener {

    public void onRewardedLoaded() {
    }

    public void onRewardAdFailedToLoad(int errorCode) {
    }
}
