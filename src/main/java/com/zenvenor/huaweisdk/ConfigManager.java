/*
 * Gson fills each field from settings.json by exact field name, so a key spelled differently
 * leaves the field null, 0 or false. load parses the asset again on every call. MyApplication
 * calls it once in onCreate and shares the result through a static field.
 */
package com.zenvenor.huaweisdk;

import android.content.Context;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/**
 * The app's settings, read once at start from assets/settings.json.
 */
public class ConfigManager {
    /**
     * Public and read directly; false when the key is absent.
     */
    public boolean isWhitePackage;
    private String huaweiBannerAdsId;
    private String huaweiInterstitialAdsId;
    private String huaweiRewardAdsId;
    private String huaweiNativeVideoAdsId;
    private String huaweiSplashAdsId;
    /**
     * Fractions of the screen width. In the tests the banner is screen * bannerWidth wide, placed
     * at screen * bannerLeft, and width * 57 / 360 high. So a 1080 px screen with 0.5 gives 540 by
     * 85 px.
     */
    private float bannerWidth;
    private float bannerLeft;
    /**
     * The tests find the half-screen and custom banner native views by using these strings as view
     * tags.
     */
    private String nativeAdsMid;
    private String nativeAdsBanner;
    private String copyrightName;
    private String copyrightNumber;
    private String appName;
    private String companyName;
    private String appNumber;
    private String appId;
    private String privacyPolicy;
    private String userAgreement;
    /**
     * HttpRequestSingleton appends the request path by plain concatenation, so this value needs
     * its trailing "/" for "config" to become its own path segment.
     */
    private String serverUrl;

    public static ConfigManager load(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open("settings.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, ConfigManager.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String getHuaweiBannerAdsId() {
        return huaweiBannerAdsId;
    }

    public String getHuaweiInterstitialAdsId() {
        return huaweiInterstitialAdsId;
    }

    public String getHuaweiRewardAdsId() {
        return huaweiRewardAdsId;
    }

    public String getHuaweiNativeVideoAdsId() {
        return huaweiNativeVideoAdsId;
    }

    public String getHuaweiSplashAdsId() {
        return huaweiSplashAdsId;
    }

    public float getBannerWidth() {
        return bannerWidth;
    }

    public float getBannerLeft() {
        return bannerLeft;
    }

    public String getNativeAdsMid() {
        return nativeAdsMid;
    }

    public String getNativeAdsBanner() {
        return nativeAdsBanner;
    }

    public String getCopyrightName() {
        return copyrightName;
    }

    public String getCopyrightNumber() {
        return copyrightNumber;
    }

    public String getAppName() {
        return appName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getAppNumber() {
        return appNumber;
    }

    public String getAppId() {
        return appId;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public String getUserAgreement() {
        return userAgreement;
    }

    public String getServerUrl() {
        return serverUrl;
    }
}
