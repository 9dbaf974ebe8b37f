/*
 * Keeps a count of started activities: each start adds one, each stop removes one, and a drop to
 * zero marks that the app went to the background. configManager is set in onCreate before any
 * activity exists, and other classes read it through the static getter.
 */
package com.zenvenor.huaweisdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Loads the settings once and follows the activities: which one is resumed, and whether the app
 * has come back after all its activities were stopped.
 */
public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks {
    private static ConfigManager configManager;
    private Activity currentTopActivity;
    private int startedActivities = 0;
    private boolean wentToBackground = false;
    private boolean returningFromBackground = false;

    public static ConfigManager getConfigManager() {
        return configManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        configManager = ConfigManager.load(this);
        registerActivityLifecycleCallbacks(this);
    }

    public Activity getCurrentTopActivity() {
        return currentTopActivity;
    }

    public boolean isReturningFromBackground() {
        return returningFromBackground;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // True only for a start from zero after an earlier drop to zero. First launch gives 0 &&
        // false = false, and a return gives true. Another activity starting meanwhile (count 1)
        // resets it to false. wentToBackground is never cleared.
        returningFromBackground = startedActivities++ == 0 && wentToBackground;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentTopActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Only the activity still on record is cleared, so a late pause cannot wipe a newer
        // resumed activity.
        if (currentTopActivity == activity) {
            currentTopActivity = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedActivities == 0) {
            wentToBackground = true;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
