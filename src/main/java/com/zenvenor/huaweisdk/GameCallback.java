/*
 * Handles the update check result. Update info found under the inherited INFO key is handed to the
 * update client, which shows its dialog over the stored activity; when there is no info, the
 * result is only logged.
 */
package com.zenvenor.huaweisdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.huawei.hms.jos.CheckUpdateCallBack;
import com.huawei.hms.jos.JosApps;

import java.io.Serializable;

// 应用更新检查结果：有新版本时由更新服务弹出更新提示
public class GameCallback implements CheckUpdateCallBack {
    private final Activity activity;

    public GameCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateInfo(Intent intent) {
        Serializable info = intent.getSerializableExtra(INFO);
        if (info != null) {
            JosApps.getAppUpdateClient(activity).showUpdateDialog(activity, info, false);
        } else {
            Log.i(Common.TAG, "check update: no new version");
        }
    }
}
