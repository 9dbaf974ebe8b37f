// Stand-in for Firebase Analytics (the SDK can't be had here): logEvent logs the event and its
// params instead of sending them.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    @SuppressWarnings("deprecation") // Bundle.get: the params are only printed
    public void logEvent(String name, Bundle params) {
        StringBuilder text = new StringBuilder("logEvent " + name + " {");
        if (params != null) {
            String separator = "";
            for (String key : params.keySet()) {
                text.append(separator).append(key).append("=").append(params.get(key));
                separator = ", ";
            }
        }
        Log.i("Analytics", text.append("}").toString());
    }
}
