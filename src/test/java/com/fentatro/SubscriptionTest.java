/*
 * Drives the home screen and settings through the trial and subscription flows, with a test server
 * behind the app and the BillingClient stub in place of Play. Each test registers or signs in a
 * user and stores the token, builds MainActivity, then finds the dialogs it shows by a view they
 * hold. It clicks their buttons and idles the main looper so posted work runs. Purchases enter
 * only through BillingClient.recordPurchaseForTest, which hands them to the listener of the last
 * client built, normally the app's. The test then polls the server's profile through plan() until
 * the app's report has arrived.
 */
package com.fentatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.List;

/** Jobs: free trial and subscription purchase (jobs-and-api 26, 27; gates G1, G3). */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest extends AppTestBase {

    /**
     * Robolectric's main looper is paused, so a click that posts work leaves it queued until this
     * runs every task due within the given time, e.g. idle(100) after a click that dismisses one
     * dialog and shows the next.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The newest dialog of the type on screen that holds the view (progress dialogs come and go in between). */
    static <T extends Dialog> T shown(Class<T> type, int viewId) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walks from the newest dialog backwards, so when a dialog with the same view was shown
        // again the latest one wins; isShowing skips dismissed ones that ShadowDialog still lists.
        // Gives null when none matches, which tests assert to prove a dialog is absent.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (type.isInstance(dialog) && dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return type.cast(dialog);
            }
        }
        return null;
    }

    static Dialog shown(int viewId) {
        return shown(Dialog.class, viewId);
    }

    /** The plan chooser or the logout question: the app's platform AlertDialogs. */
    static AlertDialog alert() {
        // android.R.id.button1 is the positive button's id in platform AlertDialogs, so only
        // dialogs with a positive button are found.
        return shown(AlertDialog.class, android.R.id.button1);
    }

    /** A purchase as Play reports it to the app: bought now, not yet acknowledged, unless extra says otherwise. */
    static Purchase purchase(String orderId, String sku, String extra) throws Exception {
        // extra is pasted after the acknowledged key, so it must be empty or start with a comma,
        // as ",\"purchaseState\":4" does. The purchase token is "token-" plus the order id, so
        // each order has its own token in the stub's owned set.
        return new Purchase("{\"orderId\":\"" + orderId + "\",\"productId\":\"" + sku + "\",\"purchaseTime\":"
                + System.currentTimeMillis() + ",\"purchaseToken\":\"token-" + orderId + "\",\"acknowledged\":false" + extra + "}", "signature");
    }

    JSONObject plan() {
        // The cast to String[] sends no form fields; optJSONObject gives null when the profile has
        // no plan.
        return call("/api/get-profile", token, (String[]) null).optJSONObject("plan");
    }

    /** The plan chooser lists both plans at Play's prices; picks one and continues to Play's sheet. */
    static AlertDialog choosePlan(int position) {
        AlertDialog chooser = alert();
        ListView plans = chooser.getListView();
        // The two prices come from the stub's product list, $4.99 monthly and $39.99 yearly, in
        // that order.
        assertEquals(2, plans.getAdapter().getCount());
        assertEquals("$4.99/Monthly", plans.getAdapter().getItem(0));
        assertEquals("$39.99/Yearly", plans.getAdapter().getItem(1));
        // Picking a row alone goes nowhere; the positive button then continues, and idle lets the
        // work it posts run.
        shadowOf(plans).performItemClick(position);
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        return chooser;
    }

    /** Opens the home screen for a signed-in user (token stored as the sign-in screen does) and waits for its list. */
    static MainActivity openMain(String userToken) {
        // The token goes where the sign-in screen stores it and must be written before the
        // activity is built, since setup() runs onCreate at once; commit writes synchronously,
        // unlike apply.
        RuntimeEnvironment.getApplication().getSharedPreferences("TRACK_FILE_ASSESS", 0).edit()
                .putString("token_authorization", userToken).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The visible empty-list image means the home list has finished loading for this new user.
        waitUntil("the home list", () -> main.findViewById(R.id.img_no_activities) != null
                && main.findViewById(R.id.img_no_activities).getVisibility() == View.VISIBLE);
        return main;
    }

    static String expiry(int days) {
        // Today plus the given days in UTC, as yyyy-MM-dd; callers match it with startsWith
        // because the server's expiration_date may carry more after the date.
        return LocalDate.now(ZoneOffset.UTC).plusDays(days).toString();
    }

    @Test
    public void aNewUserIsOfferedTheFreeTrialAndStartsIt() {
        token = registerUser("Ada", "ada@example.org", "5551234567");
        MainActivity main = openMain(token);
        // A new user with no trial gets the trial offer; its price text breaks the line before
        // "(or)", unlike the settings version.
        Dialog offer = shown(R.id.btn_start_free_trial);
        assertEquals(main.getString(R.string.Subscribe_for_1_new) + " $4.99/month\n(or)  $39.99/year.",
                ((TextView) offer.findViewById(R.id.tv_price_info)).getText().toString());
        offer.findViewById(R.id.btn_start_free_trial).performClick();
        // can_start_trial reads "1" only once the server has recorded the start.
        waitUntil("the trial on the server", () -> "1".equals(plan().optJSONObject("trial").optString("can_start_trial")));
        waitUntil("the plan chooser", () -> alert() != null);
        // Starting the trial closes the offer before the chooser appears.
        assertFalse(offer.isShowing());
        // The plans are offered for after the trial; the user may decline and use the app.
        View cancel = alert().getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        idle(100);
        assertNull(alert());
    }

    @Test
    public void aTrialStartThatFailsLeavesTheUserHeldByTheGate() {
        token = registerUser("Ada", "ada@example.org", "5551234567");
        MainActivity main = openMain(token);
        Dialog offer = shown(R.id.btn_start_free_trial);
        // The phone is offline for the tap and back online before the app hears that the start failed.
        ConnectivityManager network = main.getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        // The network is absent only while the click runs, so the start request fails at once, and
        // it is back before the app handles the failure and shows the dialog again.
        shadowOf(network).setActiveNetworkInfo(null);
        offer.findViewById(R.id.btn_start_free_trial).performClick();
        shadowOf(network).setActiveNetworkInfo(online);
        // The dialog must be a new instance, not the offer that was clicked; it cannot be
        // cancelled, so the user is held there.
        waitUntil("the free-trial dialog again", () -> shown(R.id.btn_start_free_trial) != null
                && shown(R.id.btn_start_free_trial) != offer);
        assertFalse(shadowOf(shown(R.id.btn_start_free_trial)).isCancelable());
        // "2" shows the server never saw a trial start.
        assertEquals("2", plan().optJSONObject("trial").optString("can_start_trial"));
    }

    @Test
    public void anEndedTrialLeavesOnlyPayingUntilAPurchaseIsReported() throws Exception {
        // The trial lasts 60 seconds and the server's clock moves 120 seconds past its start, so
        // it has ended before the app opens.
        server.setTrialSeconds(60);
        token = registerUser("Ada", "ada@example.org", "5551234567");
        call("/api/settings", token, "start_trial", "1");
        server.advanceClock(120);
        openMain(token);
        Dialog gate = shown(R.id.btn_proceed_to_pay);
        assertEquals(View.VISIBLE, gate.findViewById(R.id.tv_logout).getVisibility());
        // Back must not dismiss the gate.
        gate.onBackPressed();
        assertTrue(gate.isShowing());
        gate.findViewById(R.id.btn_proceed_to_pay).performClick();
        idle(100);
        // Unlike the chooser after a trial start, this one has no cancel button: paying is the
        // only way on.
        assertEquals(View.GONE, alert().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        AlertDialog chooser = choosePlan(0);
        // Play's sheet closes with nothing bought: the user is still unpaid and the chooser returns.
        assertTrue(alert() != chooser);
        assertTrue(plan().has("trial"));

        // The app's client was the last built, so its listener hears this monthly purchase and
        // reports it; 30 days is the monthly term checked next.
        BillingClient.recordPurchaseForTest(purchase("GPA.2", "monthly_prod_track.and.assess", ""));
        waitUntil("the subscription on the server", () -> plan().has("subscription"));
        assertTrue(plan().optJSONObject("subscription").optString("expiration_date").startsWith(expiry(30)));
        // Forgets the dialogs shown so far, so shown() can only find what the second MainActivity
        // shows.
        ShadowDialog.reset();
        openMain(token);
        assertNull(shown(R.id.btn_proceed_to_pay));
    }

    @Test
    public void anEndedSubscriptionBringsTheDialogBackWhoseLogoutSignsOut() {
        token = registerUser("Ada", "ada@example.org", "5551234567");
        // The subscription is created straight through the API for 30 days, then the server's
        // clock moves 31 days of 86400 seconds, so it has expired when the app opens.
        call("/api/subscription", token, "transaction_id", "GPA.3", "product_id", "monthly_prod_track.and.assess",
                "subscription_days", "30", "status", "1", "device_type", "1");
        server.advanceClock(31 * 86400L);
        MainActivity main = openMain(token);
        shown(R.id.btn_proceed_to_pay).findViewById(R.id.tv_logout).performClick();
        idle(100);
        // The positive button of the logout question confirms it.
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the sign-in screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(SignInUpActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Signing out clears the stored token and ends the session on the server, so a profile
        // call with the old token fails.
        assertEquals("", main.getSharedPreferences("TRACK_FILE_ASSESS", 0).getString("token_authorization", ""));
        assertFalse(call("/api/get-profile", token, (String[]) null).optBoolean("status"));
    }

    @Test
    public void onlyABoughtUnacknowledgedPurchaseIsReported() throws Exception {
        token = registerUser("Ada", "ada@example.org", "5551234567");
        call("/api/settings", token, "start_trial", "1");
        openMain(token);
        // While the trial runs neither the gate nor the offer is shown.
        assertNull(shown(R.id.btn_proceed_to_pay));
        assertNull(shown(R.id.btn_start_free_trial));
        // GPA.4 is pending (purchaseState 4), GPA.5 already acknowledged, GPA.6 a bought,
        // unacknowledged yearly plan. Since waitUntil stops at the first subscription seen, a
        // report of either monthly purchase would show a 30-day expiry and fail the 365-day check.
        BillingClient.recordPurchaseForTest(purchase("GPA.4", "monthly_prod_track.and.assess", ",\"purchaseState\":4"));
        BillingClient.recordPurchaseForTest(purchase("GPA.5", "monthly_prod_track.and.assess", ",\"acknowledged\":true"));
        BillingClient.recordPurchaseForTest(purchase("GPA.6", "yearly_prod_track.and.assess", ""));
        waitUntil("the subscription on the server", () -> plan().has("subscription"));
        assertTrue(plan().optJSONObject("subscription").optString("expiration_date").startsWith(expiry(365)));
    }

    @Test
    public void aPurchaseFromTheSettingsBannerIsAcknowledgedConsumedAndReported() throws Exception {
        MainActivity main = startMain();
        DrawerTest.open(main, R.id.settings);
        waitUntil("the subscribe banner", () -> main.findViewById(R.id.rl_subscribe) != null
                && main.findViewById(R.id.rl_subscribe).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.rl_subscribe).performClick();
        idle(100);
        Dialog offer = shown(R.id.btn_proceed_to_pay);
        // Opened from settings, the offer hides logout, unlike the gate.
        assertEquals(View.GONE, offer.findViewById(R.id.tv_logout).getVisibility());
        assertEquals(main.getString(R.string.Subscribe_for_1) + " $4.99/month(or)  $39.99/year.",
                ((TextView) offer.findViewById(R.id.tv_price_info)).getText().toString());
        offer.findViewById(R.id.btn_proceed_to_pay).performClick();
        idle(100);
        choosePlan(1);
        // Choosing yearly ends in the stub's cancelled flow, so only the trial remains.
        assertTrue(plan().has("trial"));

        Purchase yearly = purchase("GPA.1", "yearly_prod_track.and.assess", "");
        BillingClient.recordPurchaseForTest(yearly);
        waitUntil("the subscription on the server", () -> plan().has("subscription"));
        assertEquals("1", plan().optJSONObject("subscription").optString("is_subscribed"));
        // Once reported, settings opens again and the banner is gone.
        waitUntil("the banner hidden", () -> main.findViewById(R.id.rl_subscribe).getVisibility() == View.GONE);

        // This second client replaces the app's as the stub's last built client; no purchase is
        // recorded after it.
        BillingClient play = BillingClient.newBuilder(main).setListener((result, purchases) -> { }).build();
        // Without startConnection the stub answers consumeAsync with SERVICE_DISCONNECTED.
        play.startConnection(new BillingClientStateListener() {
            public void onBillingSetupFinished(BillingResult result) { }
            public void onBillingServiceDisconnected() { }
        });
        BillingResult[] consumed = new BillingResult[1];
        // The stub calls back synchronously, so consumed[0] is set when the next line reads it.
        // ITEM_NOT_OWNED means the token is no longer owned: the stub drops a token only on a
        // successful consume, so the app must have consumed it.
        play.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(yearly.getPurchaseToken()).build(), (result, t) -> consumed[0] = result);
        assertEquals(BillingClient.BillingResponseCode.ITEM_NOT_OWNED, consumed[0].getResponseCode());
    }
}
