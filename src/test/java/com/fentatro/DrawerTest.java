package com.fentatro;

import static com.fentatro.AccountTest.shows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig;

/** Job: share the app from the drawer (jobs-and-api 32); helpers for the drawer's other jobs. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest extends AppTestBase {

    /** Taps a drawer item as the user does: the NavigationView's menu runs the app's NavItemListener. */
    static void open(MainActivity main, int itemId) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(itemId, 0);
    }

    /** The view of the screen (fragment) the app shows under the tag, once it is there. */
    static View screen(MainActivity main, String tag) {
        waitUntil(tag, () -> {
            androidx.fragment.app.Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null;
        });
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** The rows a RecyclerView shows once laid out. */
    static List<View> rows(RecyclerView list) {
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
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    @Test
    public void shareAppOffersTheServersShareText() {
        AppConfig.shareText = null;
        MainActivity main = startMain();
        waitFor("the share text of the home list", () -> AppConfig.shareText != null);
        open(main, R.id.share_app);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String expected = call("/api/get-activities/1", token, (String[]) null).optJSONObject("payload").optString("share_text");
        assertEquals(expected, share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
