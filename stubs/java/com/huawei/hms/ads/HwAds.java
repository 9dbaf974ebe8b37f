// Stand-in for the HMS Ads SDK's entry point (the SDK can't be had here): init only logs.
package com.huawei.hms.ads;

import android.content.Context;
import android.util.Log;

public class HwAds {

    public static void init(Context context) {
        Log.i("HMS", "HwAds.init");
    }
}
