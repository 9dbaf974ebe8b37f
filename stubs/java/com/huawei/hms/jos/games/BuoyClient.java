// Stand-in for the HMS game service's floating buoy (the SDK can't be had here): it only logs.
package com.huawei.hms.jos.games;

import android.util.Log;

public class BuoyClient {

    BuoyClient() {
    }

    public void showFloatWindow() {
        Log.i("HMS", "BuoyClient.showFloatWindow");
    }

    public void hideFloatWindow() {
        Log.i("HMS", "BuoyClient.hideFloatWindow");
    }
}
