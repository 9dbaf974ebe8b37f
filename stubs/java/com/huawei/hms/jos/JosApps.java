// Stand-in for the HMS game service's entry point (the SDK can't be had here): hands out the init
// and update clients.
package com.huawei.hms.jos;

import android.app.Activity;

public class JosApps {

    public static JosAppsClient getJosAppsClient(Activity activity) {
        return new JosAppsClient();
    }

    public static AppUpdateClient getAppUpdateClient(Activity activity) {
        return new AppUpdateClient();
    }
}
