/*
 * Tests the resources screen opened from the drawer. The first test checks the categories the stub
 * server serves by default, each category's nested resource list, and that tapping a resource
 * starts ResourceDetails, which shows its title and loads its page in a web view. The second test
 * restarts the stub server with no categories, leaves for the feedback screen before the reply
 * arrives, and checks that the late empty reply is dropped and the user stays where they went.
 */
package com.fentatro;

import static com.fentatro.DrawerTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import app.config.AppConfig;
import app.ui.DialogHelper;
import stubserver.StubServer;
import com.fentatro.views.ResourceDetails;

/** Job: resources from the drawer: categories, their resources, a resource's page (jobs-and-api 30). */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest extends AppTestBase {

    private static String text(View view, int id) {
        // The cast assumes the view with this id is a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void categoriesListTheirResourcesAndOneOpensItsPage() {
        MainActivity main = startMain();
        DrawerTest.open(main, R.id.resources);
        RecyclerView categories = DrawerTest.screen(main, "RESOURCES").findViewById(R.id.resourceRecycle);
        DrawerTest.waitFor("the categories", () -> categories.getAdapter().getItemCount() == 2);
        List<View> shown = rows(categories);
        assertEquals("Getting started", text(shown.get(0), R.id.categoryTitle));
        assertEquals("Understanding your progress", text(shown.get(1), R.id.categoryTitle));
        // Each category row holds its own nested RecyclerView of resources.
        List<View> resources = rows(shown.get(1).findViewById(R.id.resInternalRecycle));
        assertEquals(2, resources.size());
        assertEquals("Creating reports", text(resources.get(1), R.id.resourceTitle));
        assertEquals("Turn a date range of comments into a report and a PDF.", text(resources.get(1), R.id.resourceDesc));

        resources.get(1).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ResourceDetails.class.getName(), next.getComponent().getClassName());
        // The activity is built from the started intent, so the title and URL checked below must
        // travel in that intent.
        ResourceDetails page = Robolectric.buildActivity(ResourceDetails.class, next).setup().get();
        assertEquals("Creating reports", text(page.getWindow().getDecorView(), R.id.resTitle));
        WebView web = page.findViewById(R.id.web_view);
        assertEquals(AppConfig.serverUrl + "/pages/4", shadowOf(web).getLastLoadedUrl());
        page.findViewById(R.id.img_nav_icon).performClick();
        // The nav icon finishes the activity.
        assertEquals(true, page.isFinishing());
    }

    @Test
    public void anEmptyListArrivingAfterTheUserMovedOnIsDropped() throws Exception {
        // A server with no resources to offer.
        server.stop();
        Path none = Files.createTempFile("resources", ".json");
        Files.writeString(none, "{\"categories\": []}");
        // The property must be set before start so the new server reads the empty file. It is
        // cleared right after so later servers use their default data.
        System.setProperty("stubserver.resources", none.toString());
        server = StubServer.start(0);
        System.clearProperty("stubserver.resources");
        // Port 0 lets the system choose a new port, so the app must be pointed at the new base
        // URL.
        AppConfig.serverUrl = server.baseUrl();
        MainActivity main = startMain();
        // The home list's own loading is over.
        waitUntil("the home list", () -> main.findViewById(R.id.img_no_activities).getVisibility() == View.VISIBLE);
        DrawerTest.open(main, R.id.resources);
        // Running pending transactions attaches the resources fragment, so its request starts
        // before the user leaves.
        main.getSupportFragmentManager().executePendingTransactions();
        // The user goes on to another screen before the list arrives.
        DrawerTest.open(main, R.id.feedback_contact);
        main.getSupportFragmentManager().executePendingTransactions();
        DetailsTest.idle(300);
        // A cleared progress dialog means the reply was handled. The test passes only if handling
        // the late empty list raised nothing and FEEDBACK is still shown.
        waitUntil("the reply", () -> DialogHelper.progressDialog == null);
        assertNotNull(DrawerTest.screen(main, "FEEDBACK"));
    }
}
