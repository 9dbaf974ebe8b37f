// Stand-in for the HMS game service's init client (the SDK can't be had here): init succeeds.
package com.huawei.hms.jos;

import android.util.Log;

import com.huawei.hmf.tasks.Task;

public class JosAppsClient {

    JosAppsClient() {
    }

    public Task<Void> init(AppParams appParams) {
        Log.i("HMS", "JosAppsClient.init -> success");
        return Task.fromResult(null);
    }
}
