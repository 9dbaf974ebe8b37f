// Stand-in for the HMS Ads SDK's "dislike this ad" listener (the SDK can't be had here).
package com.huawei.hms.ads.nativead;

public interface DislikeAdListener {
    void onAdDisliked();
}
