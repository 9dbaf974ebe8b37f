/*
 * NativeViewFactory runs it after a half-screen ad's close button removes the view.
 */
package com.zenvenor.huaweisdk;

// 广告结束（关闭或失败）后的回调，用于接着展示下一个广告
public interface NextAdsCallBack {
    void onComplete();
}
