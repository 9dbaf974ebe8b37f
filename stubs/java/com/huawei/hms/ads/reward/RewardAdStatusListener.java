// Stand-in for the HMS Ads SDK's rewarded-ad status listener (the SDK can't be had here): empty
// callbacks that callers override.
package com.huawei.hms.ads.reward;

public class RewardAdStatusListener {

    public void onRewardAdOpened() {
    }

    public void onRewardAdFailedToShow(int errorCode) {
    }

    public void onRewardAdClosed() {
    }

    public void onRewarded(Reward reward) {
    }
}
