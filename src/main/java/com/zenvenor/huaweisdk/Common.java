/*
 * Static helpers shared across the package: the log tag, analytics events that carry one
 * parameter, a connectivity check and the device language code.
 */
package com.zenvenor.huaweisdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

public class Common {
    public static final String TAG = "HuaweiSDK";

    public static long ratingIndex = 0;

    // 上传统计事件
    public static void uploadFirebaseEvent(String name, String message, Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        FirebaseAnalytics.getInstance(context).logEvent(name, bundle);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when an active network reports that it is connected; it says nothing about
        // whether the server answers.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static String currentDeviceLanguage() {
        // Returns only the language part of the default locale, for example "zh" with no region.
        return Locale.getDefault().getLanguage();
    }
}
