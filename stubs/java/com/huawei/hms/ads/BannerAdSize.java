// Stand-in for the HMS Ads SDK's banner size (the SDK can't be had here): the one size the app asks for.
package com.huawei.hms.ads;

public class BannerAdSize {
    public static final BannerAdSize BANNER_SIZE_360_57 = new BannerAdSize();
}
