/*
 * Handles the server's JSON reply to creating an entry and, when asked, also writes the entry into
 * the device calendar. A null reply only shows an error snackbar. Otherwise, when the reply's
 * status is true and insertEvent is set, an event and a reminder are inserted into the chosen
 * calendar. Then, whatever the status, onDone and the dialog's onComplete run and the reply's
 * message is shown in a toast.
 */
package app.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.Toast;

import app.model.RecordEntry;

import com.google.android.material.snackbar.Snackbar;

import java.util.Calendar;
import java.util.Objects;
import java.util.TimeZone;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

final public class EventInsertCallback extends Lambda<Unit>
        implements Function2<Boolean, JSONObject, Unit> {

    @Override
    public final Unit invoke(Boolean succeeded, JSONObject response) {
        boolean success = succeeded;

        // On a null reply nothing else happens: no toast, no onDone and no onComplete.
        if ( response == null) {
            View view =  this.activity.findViewById(com.fentatro.R.id.frame_home);
            String errorText =  this.activity.activity.getString(com.fentatro.R.string.error_something_went_wrong);
            Snackbar snackbar = Snackbar.make(view, errorText, Snackbar.LENGTH_SHORT);
            snackbar.show();

        } else {
            boolean status = response.optBoolean("status");
            // optString gives an empty string when message is missing, so the toast may be blank.
            String message = response.optString("message");

            if (status && insertEvent) {
                String title;
                String description;
                Long timestamp;

                title = draft.title;
                description = draft.description;
                timestamp = draft.startMillis;


                // Both are needed for an event; if either is missing the calendar insert is
                // skipped silently, but the completion steps below still run.
                if (title != null && timestamp != null) {
                    PostActivityDialog eventDialog;
                    eventDialog = this.activity;
                    long startMillis;
                    startMillis = timestamp.longValue();
                    long endMillis;
                    // Start and end are the same instant, so the event has zero length and repeats
                    // daily through the rrule.
                    endMillis = timestamp.longValue();
                    long calId;
                    calId = this.calendarId;

                    Intrinsics.checkNotNullParameter(title, "title");

                    Objects.requireNonNull(eventDialog);
                    Calendar calInstance = Calendar.getInstance();
                    ContentValues values = new ContentValues();
                    values.put("dtstart", startMillis);
                    values.put("dtend", endMillis);
                    values.put("rrule", "FREQ=DAILY");
                    values.put("title", title);

                    boolean descriptionEmpty;
                    // Null and empty descriptions are treated alike, and the column is left out.
                    if (description == null || description.length() == 0) {
                        descriptionEmpty = true;
                    } else descriptionEmpty = false;

                    if (!descriptionEmpty) {
                        values.put("description", description);
                    }

                    values.put("calendar_id", calId);
                    Intrinsics.checkNotNullExpressionValue(calInstance, "calInstance");
                    TimeZone timeZone = calInstance.getTimeZone();
                    Intrinsics.checkNotNullExpressionValue(timeZone, "calInstance.timeZone");
                    String timeZoneId = timeZone.getID();
                    // The calendar provider needs a time zone for events; the device default from
                    // Calendar.getInstance() is used.
                    values.put("eventTimezone", timeZoneId);
                    ContentResolver contentResolver = eventDialog.activity.getContentResolver();
                    Uri uri = contentResolver.insert(CalendarContract.Events.CONTENT_URI, values);

                    Long reminderId;
                    Long eventId;
                    if (uri != null) {
                        // The new event's id is the last path segment: a URI ending in /events/42
                        // gives 42. A non-numeric segment makes Long.parseLong throw.
                        String eventSegment = uri.getLastPathSegment();
                        if (eventSegment != null) {
                            eventId = Long.parseLong(eventSegment);
                        } else eventId = null;
                    } else eventId = null;

                    // Reminder 10 minutes before the event.
                    ContentValues reminderValues = new ContentValues();
                    reminderValues.put("minutes", 10);
                    // When the event insert returned no URI, event_id is stored as null.
                    reminderValues.put("event_id", eventId);
                    reminderValues.put("method", 1);

                    contentResolver = eventDialog.activity.getContentResolver();
                    uri = contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, reminderValues);

                    if (uri != null) {
                        String reminderSegment = uri.getLastPathSegment();
                        if (reminderSegment != null) {
                            reminderId = Long.parseLong(reminderSegment);
                        } else reminderId = null;
                    } else reminderId = null;
                }
            }

            // onDone runs before the dialog's onComplete, and both run even when status is false.
            this.onDone.invoke();

            Function0<Unit> onComplete =  this.activity.onComplete;
            if (onComplete != null) {
                onComplete.invoke();
            }

            // Uses the PostActivityDialog's activity as the toast context.
            Toast.makeText(activity.activity, message, Toast.LENGTH_LONG).show();
        }

        return Unit.INSTANCE;
    }

    public EventInsertCallback(PostActivityDialog activity, boolean insertEvent, RecordEntry draft, long calendarId, Function0 onDone) {
        super(2);
        this.activity = activity;
        this.insertEvent = insertEvent;
        this.draft = draft;
        this.calendarId = calendarId;
        this.onDone = onDone;
    }

    public final PostActivityDialog activity;
    public final boolean insertEvent;
    public final RecordEntry draft;
    public final long calendarId;
    public final Function0 onDone;
}
