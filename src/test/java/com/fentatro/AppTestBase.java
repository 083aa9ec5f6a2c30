/*
 * A JUnit base class that surrounds each test with setup and teardown. Before a test it clears
 * process-wide UI state left by earlier tests, starts a StubServer and points AppConfig.serverUrl
 * at it. After the test it stops the server and unregisters every keyboard detector. Subclasses
 * create server data directly with call, registerUser and post, which bypass the app and send
 * OkHttp requests, and open a signed-in home screen with startMain. The app receives replies on
 * OkHttp's threads, so waitUntil pumps the main looper until a condition holds.
 */
package com.fentatro;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.config.AppConfig;
import app.ui.DialogHelper;
import app.util.KeyboardVisibilityDetector;
import com.google.firebase.provider.FirebaseInitProvider;
import stubserver.StubServer;

/** Starts the stand-in server in this JVM for each test and points the app at it. */
public abstract class AppTestBase {
    protected StubServer server;
    /**
     * Set only by startMain, to the token of the user it signs in.
     */
    protected String token;

    @Before
    public void startServer() {
        // The host creates the manifest's providers when the process starts; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.fentatro.firebaseinitprovider");
        // A progress dialog left over from an earlier test (the field is static) belongs to a window gone since.
        DialogHelper.progressDialog = null;
        // So does a snackbar that showed when an earlier test ended: Material's manager (one per process) would
        // hold this test's snackbars back until that one's window dismissed it, which may never happen.
        Object snackbars = ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(getClass().getClassLoader(),
                "com.google.android.material.snackbar.SnackbarManager"), "getInstance");
        ReflectionHelpers.setField(snackbars, "currentSnackbar", null);
        ReflectionHelpers.setField(snackbars, "nextSnackbar", null);
        // The server starts only after the resets and is kept so that call and the tests build
        // URLs from its baseUrl.
        server = StubServer.start(0);
        // serverUrl is static, so it must be reassigned every test to match that test's server.
        AppConfig.serverUrl = server.baseUrl();
    }

    @After
    public void stopServer() {
        server.stop();
        // A details screen's keyboard detector measures its window at each layout. Left registered, it ran while
        // Robolectric set up the next test's application, before there was one (the NPE in ShadowDisplay).
        for (KeyboardVisibilityDetector detector : KeyboardVisibilityDetector.Companion.getDetectors().values()) {
            detector.getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(detector);
        }
        // The map is cleared after the loop, so no detector from this test carries over to the
        // next.
        KeyboardVisibilityDetector.Companion.getDetectors().clear();
    }

    /** Calls the stand-in server directly (a test's set-up): fields go as a multipart form; null for a GET. */
    protected JSONObject call(String path, String token, String... fields) {
        Request.Builder request = new Request.Builder().url(server.baseUrl() + path);
        if (token != null) {
            request.addHeader("Authorization", token);
        }
        // A null array sends a GET, as the profile check in AccountTest does. Otherwise the
        // request is a multipart POST.
        if (fields != null) {
            MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
            // Fields pair up as name then value. An odd count throws
            // ArrayIndexOutOfBoundsException when it reads the missing value.
            for (int i = 0; i < fields.length; i += 2) {
                form.addFormDataPart(fields[i], fields[i + 1]);
            }
            request.post(form.build());
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            // The body must be JSON. Any network or parse failure becomes an AssertionError, so
            // tests need not declare checked exceptions.
            return new JSONObject(response.body().string());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A user registered and signed in on the server; returns the auth token. */
    protected String registerUser(String first, String email, String phone) {
        // The registration reply is ignored. If it failed, the login below has no payload and the
        // chain throws NullPointerException.
        call("/api/register", null, "first_name", first, "last_name", "Tester", "email", email,
                "country_code", "+1", "phone_number", phone, "password", "secret1");
        return call("/api/login", null, "email", email, "password", "secret1", "token", "t", "device_type", "1")
                .optJSONObject("payload").optJSONObject("user").optString("auth_token");
    }

    /** An activity posted on the server for the user with this token; returns its id. */
    protected String post(String token, String title) {
        return call("/api/post-activity", token, "title", title, "created_for", "1", "reminder_at", "08:00",
                "utc_time_for_reminder", "08:00", "additional_notes", "").optJSONObject("payload").optString("activity_id");
    }

    /**
     * Opens the home screen as after a sign-in: a new user with a running trial (so the trial gate lets
     * them in), its token stored where the sign-in screen stores it.
     */
    protected MainActivity startMain() {
        token = registerUser("Ada", "ada@example.org", "5551234567");
        call("/api/settings", token, "start_trial", "1");
        // commit() writes synchronously, so the token is in place before MainActivity is created.
        RuntimeEnvironment.getApplication().getSharedPreferences("TRACK_FILE_ASSESS", 0).edit()
                .putString("token_authorization", token).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView name = main.findViewById(R.id.tv_user_name);
        // The name is filled from a profile reply, so the first non-empty text marks the screen as
        // loaded.
        waitUntil("the profile", () -> name.getText().length() > 0);
        return main;
    }

    /** A content provider of the device that Robolectric lacks; a test's subclass answers what the app asks. */
    public abstract static class TestProvider extends ContentProvider {
        /**
         * Defaults report that nothing happened: insert returns null, update and delete return 0,
         * and onCreate returns true so the provider counts as started.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Runs the main looper until the condition holds: the server's replies arrive on OkHttp's threads. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        // There is a 20-second wall-clock limit, and the condition is tested before any idling, so
        // one that already holds returns at once.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // The looper's clock moves with the wait, so the app's postDelayed tasks run too.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                // Each round advances the looper 10 ms and really sleeps 10 ms, giving OkHttp's
                // threads time to post their replies before the next check.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
