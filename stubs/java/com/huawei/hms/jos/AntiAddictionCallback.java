// Stand-in for the HMS game service's anti-addiction callback (the SDK can't be had here).
package com.huawei.hms.jos;

public interface AntiAddictionCallback {
    void onExit();
}
