/*
 * Robolectric tests of the home list: filters, the card binding, the empty state with its
 * tutorial, and the trial and subscription gate. Users, activities, invitations and subscriptions
 * are set up by calling the server directly, and then MainActivity is started for a signed-in
 * token. Results are read back from the laid-out RecyclerView by cardTitles and from shown dialogs
 * by showingDialogWith. chooseFilter drives the same popup a user would. The tests wait by
 * polling, because the app fetches data asynchronously.
 */
package com.fentatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import app.activity.PostActivityDialog;
import app.activitydetails.ActivityAdapter;
import app.model.ReminderBase;

/** Jobs: the home list with its filters, empty state, ad banner and trial gate (jobs-and-api 6, G1). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestBase {

    /** The titles on the home list's cards, as laid out on screen. */
    static List<String> cardTitles(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.recycler_view);
        List<String> titles = new ArrayList<>();
        // A missing or hidden list yields an empty list, so waiting callers simply keep polling.
        if (list == null || list.getVisibility() != View.VISIBLE) {
            return titles;
        }
        // The list is measured and laid out at a fixed 1080×4000 so that its cards exist as
        // children to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Children without a title view are skipped rather than failing.
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    static void chooseFilter(MainActivity main, int titleRes) {
        // performClick shows the popup, which the shadow then records as the latest one.
        main.findViewById(R.id.img_filter_icon).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        String wanted = main.getString(titleRes);
        for (int i = 0; i < menu.size(); i++) {
            // Entries are matched by their shown title, so the test does not depend on item order.
            if (wanted.equals(menu.getItem(i).getTitle().toString())) {
                // As a tap on the entry: the app's listener runs and the menu closes.
                menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
                return;
            }
        }
        // Reaching the end means the wanted entry is missing from the shown menu.
        throw new AssertionError("no filter entry " + wanted);
    }

    /** A showing dialog that holds a view with this id, or null. */
    static Dialog showingDialogWith(int viewId) {
        // The shadow keeps every dialog ever shown, including dismissed ones, hence the isShowing
        // check.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void eachFilterOfTheDrawerMenuListsItsActivitiesUnderTheAdBanner() {
        // Ada has two activities and shares one with Bob; Bob shares one with Ada, who accepts.
        String ada = registerUser("Ada", "ada@example.org", "5551234567");
        String bob = registerUser("Bob", "bob@example.org", "5559876543");
        post(ada, "Morning run");
        String reading = post(ada, "Reading");
        String piano = post(bob, "Piano practice");
        call("/api/send-invitation", ada, "activity_id", reading, "phone_number", "5559876543");
        call("/api/send-invitation", bob, "activity_id", piano, "phone_number", "5551234567");
        // Status "1" accepts the second user's invitation, so that activity appears among those
        // shared with the first user.
        call("/api/action-activity-request", ada, "activity_id", piano, "status", "1");

        MainActivity main = startMain();
        // Cards come newest first: two posts made in order appear as "Reading", then "Morning
        // run".
        waitUntil("Ada's own activities", () -> cardTitles(main).equals(List.of("Reading", "Morning run")));
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_filter_icon).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_floating_add).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_post_act_tutorial).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.frame_ad_container).getVisibility());
        ImageView banner = main.findViewById(R.id.img_ad_banner);
        waitUntil("the ad banner's image from the server", () -> banner.getDrawable() instanceof BitmapDrawable);

        chooseFilter(main, R.string.filter_shared_by_me);
        waitUntil("the activities Ada shares", () -> cardTitles(main).equals(List.of("Reading")));
        chooseFilter(main, R.string.filter_shared_by_others);
        waitUntil("the activities shared with Ada", () -> cardTitles(main).equals(List.of("Piano practice")));
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // A card shared by another user names that owner in its user-name view.
        assertEquals("Bob Tester", ((TextView) list.getChildAt(0).findViewById(R.id.tv_user_name)).getText().toString());
        chooseFilter(main, R.string.filter_personal);
        waitUntil("Ada's own activities again", () -> cardTitles(main).equals(List.of("Reading", "Morning run")));
    }

    @Test
    public void aCardShowsTheDayItsActivityWasLastModifiedAndKeepsNoDatesWhenBoundToAnother() throws Exception {
        MainActivity main = startMain();
        // commentLater returns the last-modified text the card is expected to show.
        String lastModified = DetailsTest.commentLater(this, token, post(token, "Walk"));
        waitUntil("the card", () -> cardTitles(main).contains("Walk"));
        RecyclerView list = main.findViewById(R.id.recycler_view);
        RecyclerView.ViewHolder card = list.findViewHolderForAdapterPosition(0);
        assertEquals(lastModified, DetailsTest.text(card.itemView, R.id.tv_last_modified_at));
        // The same card bound again to an activity without dates or reminder time shows none of Walk's.
        ActivityAdapter adapter = (ActivityAdapter) list.getAdapter();
        // Only id and title are set, so dates and reminder time stay unset for this binding.
        ReminderBase bare = new ReminderBase();
        bare.id = "2";
        bare.title = "Swim";
        adapter.activityList.add(bare);
        adapter.onBindViewHolder(card, 1);
        assertEquals("Swim", DetailsTest.text(card.itemView, R.id.tv_title));
        assertEquals("", DetailsTest.text(card.itemView, R.id.tv_created_at));
        assertEquals("", DetailsTest.text(card.itemView, R.id.tv_last_modified_at));
        assertEquals("", DetailsTest.text(card.itemView, R.id.tv_reminder_at));
    }

    @Test
    public void aNewUsersEmptyHomeShowsThePostActivityTutorial() {
        MainActivity main = startMain();
        View empty = main.findViewById(R.id.img_no_activities);
        // A new user has no activities, so the list waits for the empty state rather than for
        // cards.
        waitUntil("the empty state", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.recycler_view).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_post_act_tutorial).getVisibility());
        assertEquals(main.getString(R.string.tutorial_str_1) + main.getString(R.string.tutorial_str_2),
                ((TextView) main.findViewById(R.id.tv_banner)).getText().toString());
        // Until the first activity exists, the tutorial's button is the only way to post.
        assertEquals(View.GONE, main.findViewById(R.id.img_floating_add).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.img_filter_icon).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.frame_ad_container).getVisibility());

        // The tutorial's add button opens the post form as a dialog.
        main.findViewById(R.id.img_floating_add_tutorial).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        assertTrue(form instanceof PostActivityDialog);
        assertTrue(form.isShowing());
    }

    /** Opens the home screen for a user signed in with this token, as after a sign-in. */
    private MainActivity openHomeAs(String token) {
        // commit writes synchronously, so the activity sees the token when it is set up on the
        // next line.
        RuntimeEnvironment.getApplication().getSharedPreferences("TRACK_FILE_ASSESS", 0).edit()
                .putString("token_authorization", token).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View empty = main.findViewById(R.id.img_no_activities);
        // Visibility is read through the lambda on each poll, so the wait ends once the home list
        // has loaded for this token.
        waitUntil("the home list", () -> empty.getVisibility() == View.VISIBLE);
        return main;
    }

    @Test
    public void theTrialGateOffersTheTrialThenDemandsASubscription() {
        // A new user is offered the free trial with both plans' prices.
        openHomeAs(registerUser("Nia", "nia@example.org", "5550000001"));
        waitUntil("the free-trial dialog", () -> showingDialogWith(R.id.btn_start_free_trial) != null);
        Dialog trial = showingDialogWith(R.id.btn_start_free_trial);
        // The trial dialog's price text has a line break, while the subscription dialog's text
        // below has none.
        assertEquals("Subscribe for $4.99/month\n(or)  $39.99/year.",
                ((TextView) trial.findViewById(R.id.tv_price_info)).getText().toString());
        trial.dismiss();

        // A user whose trial has run out gets the subscription dialog, which can't be put away.
        String ended = registerUser("Eve", "eve@example.org", "5550000002");
        // Starting the trial now lets the clock advance below carry this user past it.
        call("/api/settings", ended, "start_trial", "1");
        // A user whose subscription has lapsed gets it too.
        String lapsed = registerUser("Sam", "sam@example.org", "5550000003");
        call("/api/subscription", lapsed, "transaction_id", "GPA.1", "product_id", "monthly_prod_track.and.assess",
                "purchase_date", "2020-01-01 00:00:00", "subscription_days", "30", "status", "1", "device_type", "1");
        // The server's clock moves on by 8 × 86400 = 691200, so both the started trial and the
        // subscription count as over in the loop below.
        server.advanceClock(8 * 86400L);
        for (String token : new String[] {ended, lapsed}) {
            openHomeAs(token);
            waitUntil("the subscription dialog", () -> showingDialogWith(R.id.btn_proceed_to_pay) != null);
            Dialog pay = showingDialogWith(R.id.btn_proceed_to_pay);
            // A non-cancelable dialog ignores back presses and outside taps; the logout line is
            // the visible way out.
            assertFalse(shadowOf(pay).isCancelable());
            assertEquals(View.VISIBLE, pay.findViewById(R.id.tv_logout).getVisibility());
            assertEquals("Subscribe for $4.99/month(or)  $39.99/year.",
                    ((TextView) pay.findViewById(R.id.tv_price_info)).getText().toString());
            // Dismissing it keeps it from matching showingDialogWith in the next iteration.
            pay.dismiss();
        }

        // A user whose trial runs is let in with no dialog.
        MainActivity main = startMain();
        waitUntil("the empty home list", () -> main.findViewById(R.id.img_no_activities).getVisibility() == View.VISIBLE);
        assertNull(showingDialogWith(R.id.btn_start_free_trial));
        assertNull(showingDialogWith(R.id.btn_proceed_to_pay));
    }
}
