/*
 * Robolectric tests of the feedback form opened from the drawer. They reach the form through
 * DrawerTest's helpers. The first test covers an empty submission, a blank message the server
 * refuses, and an accepted message that closes the form. The second checks that recreating the
 * activity while the form is open still leaves a fragment in the main container.
 */
package com.fentatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: feedback from the drawer (jobs-and-api 31). */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends AppTestBase {

    @Test
    public void anEmptyMessageIsRefusedABlankOneTheServerRefusesAMessageIsSentAndTheScreenGoesBack() {
        MainActivity main = startMain();
        DrawerTest.open(main, R.id.feedback_contact);
        View form = DrawerTest.screen(main, "FEEDBACK");
        EditText message = form.findViewById(R.id.et_feedback);
        TextView error = form.findViewById(R.id.tv_error_feedback);

        // Empty: the field says it is required, and nothing is sent.
        form.findViewById(R.id.btn_submit).performClick();
        // An empty field is caught on the device, so no request is made.
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(main.getString(R.string.error_this_field_is_req), error.getText().toString());

        // Blank: the app sends it and shows the server's refusal on the form.
        message.setText("   ");
        form.findViewById(R.id.btn_submit).performClick();
        // Whitespace passes the local check, so the request goes out and the error line stays
        // hidden.
        assertEquals(View.GONE, error.getVisibility());
        DrawerTest.waitForMessage(main, "Please write your feedback");
        // A refusal leaves the form in place for another try.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("FEEDBACK"));

        message.setText("The reminders help a lot.");
        form.findViewById(R.id.btn_submit).performClick();
        DrawerTest.waitForMessage(main, "Thank you for your feedback");
        // On success the field is cleared and the FEEDBACK fragment is removed.
        assertEquals("", message.getText().toString());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("FEEDBACK"));
    }

    @Test
    public void aRotationWhileTheFormIsOpenRebuildsTheScreen() {
        MainActivity main = startMain();
        DrawerTest.open(main, R.id.feedback_contact);
        DrawerTest.screen(main, "FEEDBACK");
        // The system rebuilds the activity and the fragments it held, the form among them.
        main.recreate();
        DetailsTest.idle(100);
        // The rebuilt activity is a new instance, found as the one now in the RESUMED stage.
        MainActivity rotated = (MainActivity) ActivityLifecycleMonitorRegistry.getInstance()
                .getActivitiesInStage(Stage.RESUMED).iterator().next();
        assertNotSame(main, rotated);
        assertNotNull(rotated.getSupportFragmentManager().findFragmentById(R.id.frame_container));
    }
}
