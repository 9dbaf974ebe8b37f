/*
 * Selects the layout that NativeViewFactory inflates for a native ad.
 */
package com.zenvenor.huaweisdk;

public enum NativeAdsType {
    NativeAdsType_MidBig,      // 半屏插屏广告
    NativeAdsType_CustomRect,  // 自定义矩形广告
    NativeAdsType_Banner       // 自定义Banner广告
}
