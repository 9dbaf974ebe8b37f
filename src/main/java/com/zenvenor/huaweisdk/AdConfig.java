/*
 * Parses the ad rules with Gson and moves their JSON between the APK assets, the app's files
 * directory and the server. copyFileFromAssets seeds the stored file, writeJsonToFile replaces it,
 * and readAdConfigFromJsonFile parses it. asyncPostDataToUrl fetches new JSON as a string that
 * callers can store and parse. Every name is resolved inside getFilesDir(), so calls that use the
 * same name meet the same file.
 */
package com.zenvenor.huaweisdk;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/**
 * The ad configuration: bundled as assets/huawei-config.json, copied to app storage and replaced
 * there by the one the app's server sends.
 */
public class AdConfig {
    /**
     * One intads entry, with show_ratio left at 0 when its key is absent. The tests key these
     * entries as normal_ads, mid_ads, full_ads and reward_ads.
     */
    public static class AdType {
        private int show_ratio;

        public int getShow_ratio() {
            return show_ratio;
        }
    }

    /**
     * Gson matches these fields to JSON keys by exact name. Renaming a field makes its key
     * silently ignored, and the field stays null, 0 or false.
     */
    private Map<String, AdType> intads;
    private String auto_play;
    private String banner_play;
    private String activation_policy;
    private String auto_slice_ads;
    private String extention_content;
    private int all_max;
    private int daily_max;
    private boolean interstial_ads_double_show;
    private boolean timer_ads_double_show;

    // 仅在本地没有该文件时拷贝，服务器下发后保存的配置不会被覆盖
    public static void copyFileFromAssets(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        // This check is also what keeps Files.copy from throwing FileAlreadyExistsException, since
        // it is called without REPLACE_EXISTING.
        if (file.exists()) {
            return;
        }
        try (InputStream in = context.getAssets().open(name)) {
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static AdConfig readAdConfigFromJsonFile(Context context, String name) {
        try {
            // The file must already exist, through copyFileFromAssets or writeJsonToFile;
            // otherwise the read fails and is rethrown unchecked.
            return readAdConfigFromJson(new String(Files.readAllBytes(new File(context.getFilesDir(), name).toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static AdConfig readAdConfigFromJson(String json) {
        // An empty string, which asyncPostDataToUrl yields on failure, makes Gson return null
        // instead of a config.
        return new Gson().fromJson(json, AdConfig.class);
    }

    public static void writeJsonToFile(Context context, String json, String name) {
        try {
            // Files.write creates or truncates the file. A failure is only logged, so the caller
            // cannot tell whether the stored config changed.
            Files.write(new File(context.getFilesDir(), name).toPath(), json.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e(Common.TAG, "writeJsonToFile " + name + " failed: " + e);
        }
    }

    // 向服务器请求当前配置；请求失败时返回空字符串
    public CompletableFuture<String> asyncPostDataToUrl(String appVersion, String appNumber) {
        HashMap<String, String> body = new HashMap<>();
        body.put("app_version", appVersion);
        body.put("app_number", appNumber);
        CompletableFuture<String> future = new CompletableFuture<>();
        // The blocking POST runs on the common ForkJoin pool. The future is completed by the
        // callbacks rather than by runAsync, and null is passed for the Context.
        CompletableFuture.runAsync(() -> HttpRequestSingleton.getInstance().executePostRequest("config", body, new HttpCallBackInterface() {
            @Override
            public void onSuccess(String response) {
                // Completion happens on the pool thread, so stages chained without an executor
                // also run there, not on the main thread.
                future.complete(response);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                Log.i(Common.TAG, "config request failed:" + errorCode + " " + errorMessage);
                // The future never completes exceptionally on an HTTP or I/O failure. Callers get
                // "" and must treat it as no new config.
                future.complete("");
            }
        }, null));
        return future;
    }

    public Map<String, AdType> getIntads() {
        return intads;
    }

    public String getAuto_play() {
        return auto_play;
    }

    public String getBanner_play() {
        return banner_play;
    }

    public String getActivation_policy() {
        return activation_policy;
    }

    public String getAuto_slice_ads() {
        return auto_slice_ads;
    }

    public String getExtention_content() {
        return extention_content;
    }

    public int getAll_max() {
        return all_max;
    }

    public int getDaily_max() {
        return daily_max;
    }

    public boolean interstialAdsDoubleShow() {
        return interstial_ads_double_show;
    }

    public boolean timerAdsDoubleShow() {
        return timer_ads_double_show;
    }
}
