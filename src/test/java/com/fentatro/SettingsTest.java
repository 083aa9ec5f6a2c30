/*
 * Tests the settings screen. The reminder switch reflects the server profile's
 * is_notification_enabled value and writes each change back to it. The subscribe banner shows
 * during a trial and hides once the plan has a subscription. A settings load that fails after the
 * user has moved on must be dropped. Each test registers or starts a user through the stub server
 * first, then opens settings from the drawer and waits for its load to finish before asserting.
 */
package com.fentatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.Switch;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;

import app.config.AppConfig;
import app.ui.DialogHelper;


/** Job: notification settings and the subscribe banner (jobs-and-api 25, gate G2). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestBase {

    /** Opens settings from the drawer and waits until it has loaded (the switch is enabled then). */
    static Switch openSettings(MainActivity main) {
        DrawerTest.open(main, R.id.settings);
        // The switch is enabled only once the settings have loaded, so waiting for isEnabled keeps
        // clicks from landing before the server's value is shown.
        waitUntil("the settings", () -> main.findViewById(R.id.switch_reminder) != null
                && main.findViewById(R.id.switch_reminder).isEnabled());
        return main.findViewById(R.id.switch_reminder);
    }

    String notificationsOnServer() {
        // The profile returns the flag as a string; the tests compare it with "0" and "1".
        return call("/api/get-profile", token, (String[]) null).optJSONObject("payload").optJSONObject("user")
                .optString("is_notification_enabled");
    }

    @Test
    public void theSwitchShowsTheServersValueAndChangesIt() {
        // This replaces the base class's token with a freshly registered user, which openMain then
        // signs in.
        token = registerUser("Ada", "ada@example.org", "5551234567");
        call("/api/settings", token, "start_trial", "1");
        // Turning notifications off after starting the trial means the switch must open unchecked.
        call("/api/settings", token, "is_notification_enabled", "0");
        MainActivity main = SubscriptionTest.openMain(token);
        Switch reminders = openSettings(main);
        assertFalse(reminders.isChecked());
        // Each click toggles the switch and sends the new value. waitUntil polls the profile,
        // because the write is asynchronous.
        reminders.performClick();
        waitUntil("reminders on at the server", () -> "1".equals(notificationsOnServer()));
        reminders.performClick();
        waitUntil("reminders off at the server", () -> "0".equals(notificationsOnServer()));
        // A trial is no subscription: the banner offers one.
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_subscribe).getVisibility());
    }

    @Test
    public void theBannerIsHiddenWhileThePlanHasASubscription() {
        token = registerUser("Ada", "ada@example.org", "5551234567");
        // The server records a subscription for this user, so the plan counts as subscribed.
        call("/api/subscription", token, "transaction_id", "GPA.7", "product_id", "yearly_prod_track.and.assess",
                "subscription_days", "365", "status", "1", "device_type", "1");
        MainActivity main = SubscriptionTest.openMain(token);
        openSettings(main);
        assertEquals(View.GONE, main.findViewById(R.id.rl_subscribe).getVisibility());
    }

    @Test
    public void aFailedLoadArrivingAfterTheUserMovedOnIsDropped() throws Exception {
        MainActivity main = startMain();
        // The home list's own loading is over.
        waitUntil("the home list", () -> main.findViewById(R.id.img_no_activities).getVisibility() == View.VISIBLE);
        // A server that takes the request and never answers, until it goes away.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            AppConfig.serverUrl = "http://" + silent.getInetAddress().getHostAddress() + ":" + silent.getLocalPort();
            DrawerTest.open(main, R.id.settings);
            main.getSupportFragmentManager().executePendingTransactions();
            // A non-null progress dialog shows the settings request has started and is still in
            // flight.
            assertNotNull("the request is under way", DialogHelper.progressDialog);
            // The user goes on to another screen before the failure arrives.
            DrawerTest.open(main, R.id.feedback_contact);
            DrawerTest.screen(main, "FEEDBACK");
            // Idling while the socket is still open keeps the request pending after the screen has
            // changed.
            DetailsTest.idle(1000);
        }
        // The failure arrives only after the socket closes. A cleared progress dialog means it was
        // handled, and an exception thrown while handling it on the detached screen would fail the
        // test.
        waitUntil("the failed reply", () -> DialogHelper.progressDialog == null);
    }
}
