/*
 * Robolectric test of the main screen's drawer and share action, plus static helpers that the
 * other tests reuse to open drawer items, tap views, reach a fragment's view, lay out list rows
 * and wait while the main looper's clock moves on. The helpers drive the app as input would. open
 * goes through the NavigationView's menu, tap goes through the window's touch dispatch, and every
 * wait polls through the base class's waitUntil. The test fills the home list, checks the bar and
 * banner layout, and closes the filter popup before tapping the hamburger icon. It then checks
 * that the share chooser carries the server's share text.
 */
package com.fentatro;

import static com.fentatro.AccountTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig;

/** Job: the menu icon opens the drawer, whose item shares the app (jobs-and-api 32); helpers for the drawer's other jobs. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest extends AppTestBase {

    /** Taps a drawer item as the user does: the NavigationView's menu runs the app's NavItemListener. */
    static void open(MainActivity main, int itemId) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Flag 0 makes the menu run the item's listener, as a real selection would.
        nav.getMenu().performIdentifierAction(itemId, 0);
    }

    /** A finger's tap on the middle of the view as laid out: the window hands it to whatever lies on top there. */
    static void tap(Activity activity, View view) {
        int[] at = new int[2];
        // Window coordinates match the decor view the events go to; for example, a 40×60 view at
        // (100, 200) is tapped at (120, 230).
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        // Down and up share one timestamp, so the press has no length and reads as a tap, not a
        // long press.
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            // Sending the event through the decor view lets whatever overlaps the point take it,
            // which performClick would skip.
            activity.getWindow().getDecorView().dispatchTouchEvent(event);
            event.recycle();
        }
        // Idling 500 ms lets the click handlers and short animations that the tap posted run
        // before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The view of the screen (fragment) the app shows under the tag, once it is there. */
    static View screen(MainActivity main, String tag) {
        waitUntil(tag, () -> {
            androidx.fragment.app.Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
            // A fragment can be registered before its view is created, so both must exist.
            return f != null && f.getView() != null;
        });
        // The lookup is repeated after the wait and is non-null because the condition held.
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** The rows a RecyclerView shows once laid out. */
    static List<View> rows(RecyclerView list) {
        // Exact 1080×5000 specs let the list lay out its rows without a real window; only rows
        // that fit in 5000 px become children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /**
     * Waits for a message (a snackbar) in the window; the looper's clock moves on meanwhile, so that an
     * earlier snackbar times out and leaves.
     */
    static void waitForMessage(Activity activity, String text) {
        waitFor(text, () -> shows(activity, text));
    }

    /** waitUntil, with the looper's clock moving on too (the app posts its first fetches 300 ms later). */
    static void waitFor(String what, java.util.function.BooleanSupplier condition) {
        waitUntil(what, () -> {
            // Each poll first advances 100 ms, so delayed posts fire even when nothing else runs
            // the looper.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    @Test
    public void theMenuIconOpensTheDrawerWhoseShareAppOffersTheServersShareText() {
        // Clearing the shared static field makes the wait below see the value fetched in this run,
        // not one left by an earlier test.
        AppConfig.shareText = null;
        MainActivity main = startMain();
        post(token, "Morning run");
        post(token, "Reading");
        main.setHomeFragment();
        ImageView image = main.findViewById(R.id.img_ad_banner);
        waitFor("the activities, the share text and the ad banner of the home list", () -> HomeTest.cardTitles(main).size() == 2
                && AppConfig.shareText != null && image.getDrawable() instanceof BitmapDrawable);
        // The bar keeps room for the title, and the ad banner is a strip at the bottom of the screen.
        View banner = main.findViewById(R.id.frame_ad_container);
        View home = main.findViewById(R.id.frame_home);
        assertTrue(main.findViewById(R.id.tv_screen_title).getWidth() > 0);
        // The banner's bottom edge sits exactly on the home frame's bottom.
        assertEquals(home.getHeight(), banner.getBottom());
        assertTrue(banner.getHeight() < home.getHeight() / 5);
        tap(main, main.findViewById(R.id.img_filter_icon));
        assertNotNull(ShadowPopupMenu.getLatestPopupMenu());
        // The popup is dismissed so that it does not lie over the hamburger icon for the next tap.
        ShadowPopupMenu.getLatestPopupMenu().dismiss();
        tap(main, main.findViewById(R.id.img_hamburger_icon));
        DrawerLayout drawer = main.findViewById(R.id.nav_drawer);
        // Robolectric draws no frames, so the drawer's slide moves on as a frame would move it.
        waitFor("the drawer open", () -> {
            // computeScroll steps the drawer's settling animation forward one frame per poll.
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START);
        });
        open(main, R.id.share_app);
        // getNextStartedActivity removes the intent from the shadow's queue and returns it.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Casting null to String[] picks the varargs overload with no parameters; the expected
        // text comes straight from the server.
        String expected = call("/api/get-activities/1", token, (String[]) null).optJSONObject("payload").optString("share_text");
        assertEquals(expected, share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
