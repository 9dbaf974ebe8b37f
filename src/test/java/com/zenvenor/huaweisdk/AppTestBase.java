package com.zenvenor.huaweisdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.Permission;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import stubs.ConfigServer;

/**
 * Starts the config server stand-in, launches the app as Android does and resets the static state
 * that the app keeps between activities (the AdsManager singleton and the ad timers).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** Thrown instead of ending the test JVM when the app calls System.exit. */
    public static class ExitCalled extends SecurityException {
    }

    protected ConfigServer server;
    protected ActivityController<CustomAppActivity> controller;
    protected CustomAppActivity activity;

    @Before
    public void setUpApp() throws Exception {
        setStatic(AdsManager.class, "instance", null);
        serve(Paths.get("stubs/server-data"));
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitCalled();
            }
        });
    }

    @After
    public void tearDownApp() throws Exception {
        System.setSecurityManager(null);
        if (server != null) {
            server.stop();
        }
        for (String name : new String[]{"scheduler", "bannerScheduler", "sliceScheduler"}) {
            ExecutorService scheduler = (ExecutorService) getStatic(CustomAppActivity.class, name);
            if (scheduler != null) {
                scheduler.shutdownNow();
            }
            setStatic(CustomAppActivity.class, name, null);
        }
    }

    /** (Re)starts the server stand-in on the settings' port with the given data folder. */
    protected void serve(Path dataDir) throws Exception {
        if (server != null) {
            server.stop();
        }
        server = new ConfigServer(URI.create(MyApplication.getConfigManager().getServerUrl()).getPort(), dataDir);
    }

    /** Serves the bundled config with the given fields changed (name, value, name, value...). */
    protected void serveConfig(Object... fields) throws Exception {
        JsonObject config = JsonParser.parseString(Files.readString(Paths.get("src/main/assets/huawei-config.json"))).getAsJsonObject();
        for (int i = 0; i < fields.length; i += 2) {
            config.add((String) fields[i], new Gson().toJsonTree(fields[i + 1]));
        }
        Path dir = Files.createTempDirectory("server-data");
        Files.writeString(dir.resolve(MyApplication.getConfigManager().getAppNumber() + ".json"), config.toString());
        serve(dir);
    }

    /**
     * Launches the app through onResume, lets the launch splash end and waits until the config
     * answer is handled off the main thread (a served config ends by starting the slice timer).
     */
    protected CustomAppActivity launch() throws Exception {
        controller = Robolectric.buildActivity(CustomAppActivity.class).setup();
        activity = controller.get();
        idle(4000);
        waitFor(() -> logCount(Common.TAG, "Response Data:") == 1
                && (logCount(Common.TAG, "Response Data:{") == 0 || getStatic(CustomAppActivity.class, "sliceScheduler") != null));
        return activity;
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds; timers and reports run on their own threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(20);
            idle(20);
        }
        if (!condition.call()) {
            throw new AssertionError("condition not reached in 10 s");
        }
    }

    protected SharedPreferences prefs() {
        return activity.getSharedPreferences(MyApplication.getConfigManager().getAppNumber(), Context.MODE_PRIVATE);
    }

    /** The messages the game was told, one "gameObject.method(message)" each. */
    protected static String gameMessages() {
        return ShadowLog.getLogsForTag("Unity").stream().map(log -> log.msg).collect(Collectors.joining("\n"));
    }

    protected static int logCount(String tag, String text) {
        return (int) ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.contains(text)).count();
    }

    protected View viewWithTag(String tag) {
        return activity.rootView().findViewWithTag(tag);
    }

    protected static Object get(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    protected static void set(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    protected static Object getStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
