/*
 * Validates the date range dialog on submit. When both the start and end holders hold non-empty
 * strings, it dismisses the dialog and passes both strings to host.downloadClickListener;
 * otherwise it shows a toast and leaves the dialog open.
 */
package app.activitydetails;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import android.widget.Toast;

import com.fentatro.R;

import kotlin.jvm.internal.Ref;

/**
 * Handles click events for the submit button in the date range dialog.
 */
public final class DateRangeSubmitListener implements View.OnClickListener {
    public final ActivityDetailsAdapter host;
    public final Ref.ObjectRef startDateHolder;
    public final Ref.ObjectRef endDateHolder;
    public final AlertDialog dialog;

    public DateRangeSubmitListener(ActivityDetailsAdapter host,
                                   Ref.ObjectRef startDateHolder,
                                   Ref.ObjectRef endDateHolder,
                                   AlertDialog dialog) {
        this.host = host;
        this.startDateHolder = startDateHolder;
        this.endDateHolder = endDateHolder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        String startDateString = (String) startDateHolder.element;
        boolean empty = TextUtils.isEmpty(startDateString);
        // The end date is checked only when a start date exists; a missing start keeps empty true
        // and skips that lookup.
        if (!empty) {
            String endDateString = (String) endDateHolder.element;
            empty = TextUtils.isEmpty(endDateString);
        }
        if (!empty) {
            dialog.dismiss();
            // Both values are read from the shared holders at the moment of the tap, so the latest
            // picks are sent.
            host.downloadClickListener.invoke((String) startDateHolder.element, (String) endDateHolder.element);
        } else {
            Toast.makeText(host.context,
                    host.context.getString(R.string.Start_date_or_end_date),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
