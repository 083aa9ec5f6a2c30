/*
 * Opens the parent adapter's date picker starting from dateMillis. When a date comes back, it
 * stores the send form in the shared holder and shows the display form in the label.
 */
package app.activitydetails;

import android.view.View;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

/**
 * Opens the date picker and writes the selected value back to the date holder and view.
 */
public final class DatePickClickListener implements View.OnClickListener {
    public final ActivityDetailsAdapter parent;
    /**
     * Passed as-is to showDatePickerDialog as the picker's starting point.
     */
    public final Long dateMillis;
    /**
     * Shared with other code: writing element here is how the picked value reaches anything that
     * reads the same holder.
     */
    public final Ref.ObjectRef dateHolder;
    public final TextView dateView;

    public DatePickClickListener(ActivityDetailsAdapter parent, Long dateMillis, Ref.ObjectRef dateHolder, TextView dateView) {
        this.parent = parent;
        this.dateMillis = dateMillis;
        this.dateHolder = dateHolder;
        this.dateView = dateView;
    }

    @Override
    public final void onClick(View view) {
        // Each click creates a fresh callback tied to this listener's holder and label.
        ActivityDetailsAdapter.showDatePickerDialog(this.parent, this.dateMillis, new DateSelectCallback());
    }

    /**
     * Stores the date string to send and shows the display string.
     */
    private final class DateSelectCallback extends Lambda implements Function2 {
        DateSelectCallback() {
            // The arity of 2 matches the two strings the picker hands back, display text first and
            // send text second.
            super(2);
        }

        @Override
        public Object invoke(Object shown, Object toSend) {
            String dateStrToShow = (String) shown;
            String dateStringToSend = (String) toSend;
            // The holder is written even when the label is null, so the picked value is kept
            // without a visible view.
            DatePickClickListener.this.dateHolder.element = dateStringToSend;
            TextView txtDate = DatePickClickListener.this.dateView;
            if (txtDate != null) {
                txtDate.setText(dateStrToShow);
            }

            return Unit.INSTANCE;
        }
    }
}
