/*
 * Covers the activity's screens and calls: the resume splash, the network-loss dialog, back-key
 * exit, sign-in results, the update dialog, the calls the game makes into the activity, and the
 * share, privacy and account-deletion flows. Dialogs are found through Robolectric's latest-dialog
 * shadow, and each button click idles the main looper so its listener runs. Exits show up as
 * ExitCalled being thrown, and HMS and analytics calls are counted in the log.
 */
package com.zenvenor.huaweisdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonParser;
import com.huawei.hms.jos.CheckUpdateCallBack;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ScreensTest extends AppTestBase {
    /**
     * Returns the dialog shown last, which is the one the step before it opened.
     */
    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Clicks a dialog button; the dialog runs its listener from the main looper. */
    static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void backgroundAndBack() {
        // Pause and stop, then restart and resume, which is the activity's path when it goes to
        // the background and back; idle(100) lets the resume handling run.
        controller.pause().stop();
        controller.restart().resume();
        idle(100);
    }

    private void signInResult(String json) {
        // Request code 1024 with RESULT_OK, carrying the sign-in JSON in the
        // HUAWEIID_SIGNIN_RESULT extra.
        activity.onActivityResult(1024, Activity.RESULT_OK, new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", json));
        idle(100);
    }

    @Test
    @Config(instrumentedPackages = "com.zenvenor.huaweisdk.CustomAppActivity") // its clock: the fake one
    public void resumeSplashFillsTheScreenAndAClickedOneSkipsTheNext() throws Exception {
        launch();
        // 31 seconds of play are enough for the next return to show a splash.
        idle(31000);
        backgroundAndBack();
        assertNotNull(activity.splashAdsView);
        // The logo area is hidden, so the resume splash fills the screen.
        assertEquals(View.GONE, activity.splashAdsView.findViewById(R.id.logo_area).getVisibility());
        activity.splashAdsView.findViewById(R.id.splash_ad_view).performClick();
        idle(1100);
        assertNull(activity.splashAdsView);
        backgroundAndBack();
        // After a clicked splash, the next two returns show none.
        assertNull(activity.splashAdsView);
        backgroundAndBack();
        assertNull(activity.splashAdsView);
        idle(31000);
        backgroundAndBack();
        // Once another 31 seconds have passed, a return shows the splash again.
        assertNotNull(activity.splashAdsView);
    }

    @Test
    public void networkLossShowsOneDialogThatOpensWirelessSettings() throws Exception {
        launch();
        idle(2500);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(100);
        // A connectivity broadcast while a network is active shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Two broadcasts without a network must still give only one dialog.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(100);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        click(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void backKeyConfirmationSignsOutAndExits() throws Exception {
        launch();
        // onKeyDown consumes the back key and asks for confirmation instead of leaving.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(dialog().isShowing());
        assertThrows(ExitCalled.class, () -> click(dialog(), AlertDialog.BUTTON_POSITIVE));
        assertEquals(1, logCount("HMS", "AccountAuthService.signOut"));
    }

    @Test
    public void signInResultsFetchThePlayerOfferARetryOrExit() throws Exception {
        launch();
        int players = logCount("HMS", "PlayersClient.getGamePlayer");
        int signIns = logCount("HMS", "AccountAuthService.silentSignIn");
        // A cancelled result with no data must be ignored without failing.
        activity.onActivityResult(1024, Activity.RESULT_CANCELED, null);
        // Status 0 with an authorization code fetches the player once more.
        signInResult("{\"statusCode\":0,\"authorizationCode\":\"c\"}");
        assertEquals(players + 1, logCount("HMS", "PlayersClient.getGamePlayer"));
        signInResult("{\"statusCode\":2012}");
        // Status 2012 opens a dialog whose positive button retries the silent sign-in.
        click(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(signIns + 1, logCount("HMS", "AccountAuthService.silentSignIn"));
        assertThrows(ExitCalled.class, () -> signInResult("{\"statusCode\":2001}"));
        // Status 2001 and unreadable JSON both end in an exit.
        assertThrows(ExitCalled.class, () -> signInResult("{bad"));
    }

    @Test
    public void updateDialogShowsOnlyWhenAnUpdateIsOffered() throws Exception {
        launch();
        assertEquals(1, logCount("HMS", "AppUpdateClient.checkAppUpdate"));
        // The update check at launch shows no dialog by itself.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Only update info in the INFO extra brings up the dialog.
        new GameCallback(activity).onUpdateInfo(new Intent().putExtra(CheckUpdateCallBack.INFO, "2.0.0"));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void gameCallsAnswerAndAct() throws Exception {
        launch();
        View loading = activity.splashLoadingView;
        // Removes the loading view from its parent and clears the field.
        activity.hiddenNativeSplash();
        assertNull(activity.splashLoadingView);
        assertNull(loading.getParent());
        activity.firebaseLog("e1", "m");
        // The message is logged as the event's message param.
        assertEquals(1, logCount("Analytics", "logEvent e1 {message=m}"));
        String extention = JsonParser.parseString(Files.readString(Paths.get("stubs/server-data/app_1001.json")))
                .getAsJsonObject().get("extention_content").getAsString();
        // The extension text comes from the served config, so the test waits until it arrives.
        waitFor(() -> extention.equals(activity.extionContent()));
        assertFalse(activity.purchased());
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        activity.vibrateShort();
        // A short vibration lasts 100 ms and a strong one 200 ms.
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
        activity.vibrateStrong();
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
        assertEquals(Locale.getDefault().getLanguage(), activity.currentDeviceLanguage());
        activity.writeReview();
        // After writeReview the flag reads "0".
        assertEquals("0", activity.writeReviewFlagNum());
        assertTrue(activity.isInterstitialAdsReady());
        assertTrue(activity.isRewardAdsReady());
        // None of these calls started another activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareAndPrivacyOpenTheirScreens() throws Exception {
        launch();
        activity.share();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        activity.showPrivacy();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(MyApplication.getConfigManager().getPrivacyPolicy(), privacy.getStringExtra("web_url"));
        // Building WebViewActivity with the privacy intent shows that it uses the title extra and
        // loads the URL in the first child of its content view.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, privacy).setup().get();
        assertEquals(privacy.getStringExtra("title"), web.getTitle().toString());
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(privacy.getStringExtra("web_url"), shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void deleteAccountClearsDataTellsTheGameSignsOutAndExitsOnlyOnConfirm() throws Exception {
        launch();
        prefs().edit().putString("level", "7").commit();
        activity.deleteAccount();
        // The positive button cancels, so the saved level survives.
        click(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("7", prefs().getString("level", null));
        activity.deleteAccount();
        assertThrows(ExitCalled.class, () -> click(dialog(), AlertDialog.BUTTON_NEGATIVE));
        assertNull(prefs().getString("level", null));
        // Confirming clears the prefs, tells the game, signs out once and exits.
        assertTrue(gameMessages().contains(".deleteAccountData()"));
        assertEquals(1, logCount("HMS", "AccountAuthService.signOut"));
    }
}
