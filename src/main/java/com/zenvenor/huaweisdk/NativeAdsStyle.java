/*
 * Chooses between the narrow and wide rectangle layouts; the other ad types ignore it.
 */
package com.zenvenor.huaweisdk;

public enum NativeAdsStyle {
    NativeAdsStyle_Wide,
    NativeAdsStyle_Narrow
}
