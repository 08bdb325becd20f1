package com.zaltedex.rscit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import network.ApiClient;

/** Test helpers: the stand-in API server on this machine, the main looper, started services. */
public final class AppTestSupport {

    /** Starts the stand-in API server once per JVM and points the app's base URL at it. */
    public static void startApi() throws IOException {
        if (System.getProperty("api.url") == null) {
            int port = ApiServer.start(0).getAddress().getPort();
            System.setProperty("api.url", "http://127.0.0.1:" + port + "/");
        }
    }

    /** Runs the action with the app's base URL on a closed port of this machine, so calls fail. */
    public static void withApiDown(org.junit.function.ThrowingRunnable action) throws Throwable {
        String url = System.getProperty("api.url");
        Field client = ApiClient.class.getDeclaredField("retrofit");
        client.setAccessible(true);
        System.setProperty("api.url", "http://127.0.0.1:1/");
        client.set(null, null);
        try {
            action.run();
        } finally {
            System.setProperty("api.url", url);
            client.set(null, null);
        }
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Runs each service that was started, as the system would. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() throws ClassNotFoundException {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        }
    }
}
