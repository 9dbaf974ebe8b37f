/*
 * Checks how the activity gets its ad configuration at launch and how it reports ads activation.
 * The config comes from a local HTTP server, or else from a copy saved in the files dir, or else
 * from the bundled asset. Tests read the result back through the static adsManager and scheduler
 * fields of CustomAppActivity, the saved file and the shared preferences. Several tests stop the
 * base class's server to act as a server that is down, or replace it with one that answers late.
 */
package com.zenvenor.huaweisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ConfigTest extends AppTestBase {
    private static final String CONFIG = "huawei-config.json";

    @Test
    public void serverConfigReplacesTheBundledOneIsSavedAndStartsTheTimers() throws Exception {
        launch();
        // The served answer is the file named after the app number in stubs/server-data.
        String served = Files.readString(Paths.get("stubs/server-data", MyApplication.getConfigManager().getAppNumber() + ".json"));
        assertEquals(AdConfig.readAdConfigFromJson(served).getAuto_play(), CustomAppActivity.adsManager.adConfig.getAuto_play());
        // The saved copy must equal the served text with its surrounding whitespace trimmed.
        assertEquals(served.trim(), Files.readString(new File(activity.getFilesDir(), CONFIG).toPath()));
        // Each timer is a static field read by reflection, and a non-null value means it was
        // started.
        assertNotNull(getStatic(CustomAppActivity.class, "scheduler"));
        assertNotNull(getStatic(CustomAppActivity.class, "bannerScheduler"));
        assertNotNull(getStatic(CustomAppActivity.class, "sliceScheduler"));
    }

    @Test
    public void theLaunchGoesOnWhileTheServerIsSlowAndItsAnswerStillApplies() throws Exception {
        // Frees the config port so the slow server below can bind to it.
        server.stop();
        server = null;
        byte[] served = Files.readAllBytes(Paths.get("stubs/server-data", MyApplication.getConfigManager().getAppNumber() + ".json"));
        CountDownLatch launched = new CountDownLatch(1);
        // Binds the loopback address on the port of the configured server URL, so the app's config
        // request reaches this handler.
        HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), URI.create(MyApplication.getConfigManager().getServerUrl()).getPort()), 0);
        slow.createContext("/config", exchange -> {
            try {
                // Blocks the answer until setup has returned. If the launch waited for the config,
                // setup would never return on this thread, the latch would never open and the test
                // would hang.
                launched.await();
                exchange.sendResponseHeaders(200, served.length);
                exchange.getResponseBody().write(served);
            } catch (InterruptedException e) {
                // HttpHandler.handle may throw only IOException, so the interrupt is wrapped.
                throw new IOException(e);
            }
            exchange.close();
        });
        slow.start();
        try {
            controller = Robolectric.buildActivity(CustomAppActivity.class).setup();
            activity = controller.get();
            launched.countDown();
            // The last timer appearing shows that the late answer was still applied.
            waitFor(() -> getStatic(CustomAppActivity.class, "sliceScheduler") != null);
        } finally {
            // stop(0) frees the port at once, even when setup or the wait fails.
            slow.stop(0);
        }
    }

    @Test
    public void emptyAnswerKeepsTheBundledConfigAndStartsNoTimers() throws Exception {
        // An empty directory gives the server no config to answer with.
        serve(Files.createTempDirectory("no-config"));
        launch();
        String bundled = Files.readString(Paths.get("src/main/assets", CONFIG));
        assertEquals(AdConfig.readAdConfigFromJson(bundled).getAuto_play(), CustomAppActivity.adsManager.adConfig.getAuto_play());
        // The bundled asset is written to the files dir unchanged.
        assertEquals(bundled, Files.readString(new File(activity.getFilesDir(), CONFIG).toPath()));
        // Without a served config, no timer is started.
        assertNull(getStatic(CustomAppActivity.class, "scheduler"));
    }

    @Test
    public void aSavedConfigIsNotOverwrittenByTheBundledOneAndKeptWhenTheServerIsDown() throws Exception {
        server.stop();
        server = null;
        // A recognizable auto_play value, so the assertion shows that the saved file was used.
        String saved = "{\"auto_play\":\"5->5->{normal_ads:1}\"}";
        Files.writeString(new File(RuntimeEnvironment.getApplication().getFilesDir(), CONFIG).toPath(), saved);
        launch();
        assertEquals("5->5->{normal_ads:1}", CustomAppActivity.adsManager.adConfig.getAuto_play());
        assertEquals(saved, Files.readString(new File(activity.getFilesDir(), CONFIG).toPath()));
    }

    @Test
    public void activationIsReportedOnceAndMarkedDoneOnZeroOrAlreadyRecorded() throws Exception {
        launch(); // the served policy is first_open:true
        waitFor(() -> prefs().getBoolean("adsIsActivated", false));
        // A repeated callback after activation must not start counting shown ads again.
        activity.huaweiAdsActiveCallback(true);
        assertEquals(0, prefs().getInt("userShowAdsNum", 0));

        // Clearing the prefs reopens activation for the second case.
        prefs().edit().clear().commit();
        activity.huaweiAdsActiveCallback(false); // the server answers -1 now
        waitFor(() -> prefs().getBoolean("adsIsActivated", false));
    }

    @Test
    public void anotherCodeOrAFailedRequestLeavesActivationOpen() throws Exception {
        serve(Files.createTempDirectory("no-config"));
        launch();
        // Kept so the real id can be restored after the empty-id request.
        String appId = MyApplication.getConfigManager().getAppId();
        set(MyApplication.getConfigManager(), "appId", "");
        // With an empty app id the server answers with code 1, which is logged but must not mark
        // activation done.
        activity.huaweiAdsActiveCallback(false);
        waitFor(() -> logCount("HuaweiSDK", "Response data by activate ads:{\"response\":{\"code\":1}}") == 1);
        // A stopped server makes the request fail, which is logged as "error data:".
        server.stop();
        server = null;
        set(MyApplication.getConfigManager(), "appId", appId);
        activity.huaweiAdsActiveCallback(false);
        waitFor(() -> logCount("HuaweiSDK", "error data:") == 1);
        assertFalse(prefs().getBoolean("adsIsActivated", false));
    }

    @Test
    public void withoutFirstOpenTheReportWaitsForTheNumberOfAds() throws Exception {
        serveConfig("activation_policy", "first_open:false,ads_number:2");
        launch();
        activity.huaweiAdsActiveCallback(true);
        // Gives a report request time to be made, and idle(10) runs any posted callbacks, so the
        // zero count below is meaningful.
        Thread.sleep(500);
        idle(10);
        assertEquals(0, logCount("HuaweiSDK", "Response data by activate ads"));
        // The second shown ad reaches ads_number:2 and triggers the report.
        activity.huaweiAdsActiveCallback(true);
        waitFor(() -> prefs().getBoolean("adsIsActivated", false));
        assertEquals(2, prefs().getInt("userShowAdsNum", 0));
    }
}
