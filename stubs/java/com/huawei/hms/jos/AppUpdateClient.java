// Stand-in for the HMS app update client (the SDK can't be had here): it knows of no version newer
// than the installed one, so a check reports an Intent without INFO; the update dialog is a plain
// AlertDialog.
package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.Serializable;

public class AppUpdateClient {

    AppUpdateClient() {
    }

    public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
        Log.i("HMS", "AppUpdateClient.checkAppUpdate -> no update");
        new Handler(Looper.getMainLooper()).post(() -> callBack.onUpdateInfo(new Intent()));
    }

    public void showUpdateDialog(Context context, Serializable info, boolean forceUpdate) {
        Log.i("HMS", "AppUpdateClient.showUpdateDialog " + info + " force=" + forceUpdate);
        new AlertDialog.Builder(context)
                .setTitle("Update")
                .setMessage(String.valueOf(info))
                .setPositiveButton(android.R.string.ok, null)
                .setCancelable(!forceUpdate)
                .show();
    }
}
