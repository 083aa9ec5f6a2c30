package com.fentatro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import app.config.AppConfig;
import com.google.firebase.provider.FirebaseInitProvider;
import stubserver.StubServer;

/** Starts the stand-in server in this JVM for each test and points the app at it. */
public abstract class AppTestBase {
    protected StubServer server;

    @Before
    public void startServer() {
        // The host creates the manifest's providers when the process starts; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.fentatro.firebaseinitprovider");
        server = StubServer.start(0);
        AppConfig.serverUrl = server.baseUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds: the server's replies arrive on OkHttp's threads. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
