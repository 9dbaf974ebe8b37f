/*
 * Maps the ad type to a layout: MidBig and Banner each have their own layout, and any other type
 * uses the narrow or wide rectangle chosen by style. The close button is wired only where the
 * layout has one.
 */
package com.zenvenor.huaweisdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hms.ads.nativead.NativeAd;

public class NativeViewFactory {
    /**
     * Inflates the layout of the ad's type and style; AdsManager binds, tags, sizes and places it.
     */
    public static View createAppDownloadButtonAdView(NativeAd nativeAd, ViewGroup parent, NativeAdsType adsType, NativeAdsStyle style) {
        int layout;
        if (adsType == NativeAdsType.NativeAdsType_MidBig) {
            layout = R.layout.native_mid_big;
        } else if (adsType == NativeAdsType.NativeAdsType_Banner) {
            layout = R.layout.native_banner;
        } else {
            layout = style == NativeAdsStyle.NativeAdsStyle_Narrow ? R.layout.native_rect_narrow : R.layout.native_rect_wide;
        }
        // attachToRoot is false, so the parent only supplies the layout params and the caller adds
        // the view.
        View adRootView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        View closeButton = adRootView.findViewById(R.id.ad_close);
        if (closeButton != null) {
            // 关闭半屏广告：移除视图，记录关闭时间，再执行保存的回调（如双开的第二个广告）
            closeButton.setOnClickListener(v -> {
                // The root's tag must be the identifier String the ad was placed with. The handler
                // reads the static CustomAppActivity.adsManager and currentActivity when the click
                // happens.
                NextAdsCallBack callback = CustomAppActivity.adsManager.nativeAdsCallBackMap.get(adRootView);
                CustomAppActivity.adsManager.removeNativeAdsByIdentifier((String) adRootView.getTag());
                CustomAppActivity.currentActivity.lastAdCloseTime = System.currentTimeMillis();
                if (callback != null) {
                    callback.onComplete();
                }
            });
        }
        return adRootView;
    }
}
