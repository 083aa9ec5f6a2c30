/*
 * Opens the end-date picker only after a start date has been chosen. It passes the start date as
 * the lowest date the picker may offer. The holders are shared cells read at click time, so a
 * start date stored by another listener using the same holder is seen here.
 */
package app.activitydetails;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fentatro.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class EndDateClickListener implements View.OnClickListener {
   public final Ref.ObjectRef endDateHolder;
   public final Ref.ObjectRef pickedDateHolder;
   public final TextView pickedDateView;
   public final Ref.ObjectRef startDateHolder;
   public final CalendarDetailsAdapter owner;

   public EndDateClickListener(CalendarDetailsAdapter owner, Ref.ObjectRef startDateHolder, Ref.ObjectRef endDateHolder, Ref.ObjectRef pickedDateHolder, TextView pickedDateView) {
      this.owner = owner;
      this.startDateHolder = startDateHolder;
      this.endDateHolder = endDateHolder;
      this.pickedDateHolder = pickedDateHolder;
      this.pickedDateView = pickedDateView;
   }

   @Override
   public final void onClick(View view) {
      CharSequence startDate = (CharSequence)this.startDateHolder.element;
      boolean isEmpty;
      // A null or empty start date shows a toast asking for the start date first, and no picker
      // opens.
      if (startDate != null && startDate.length() != 0) {
         isEmpty = false;
      } else {
         isEmpty = true;
      }

      if (isEmpty) {
         Toast.makeText(this.owner.context, this.owner.context.getString(R.string.Please_select_start_date), Toast.LENGTH_SHORT).show();
      } else {
         String startDateString = (String)this.startDateHolder.element;
         SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
         Long startMillis = null;
         // The start date is parsed as "yyyy-MM-dd" in the device's default zone. If it cannot be
         // parsed, startMillis stays null and the click does nothing, with no message.
         if (startDateString != null) {
            try {
               Date date = inputFormat.parse(startDateString);
               if (date != null) {
                  startMillis = date.getTime();
               }
            } catch (ParseException e) {
               e.printStackTrace();
            }
         }

         if (startMillis != null) {
            long minMillis = startMillis;
            final class EndDateCallback extends Lambda implements Function2 {
               EndDateCallback() {
                  super(2);
               }

               @Override
               public Object invoke(Object displayDate, Object dateToSend) {
                  String dateText = (String)displayDate;
                  String dateString = (String)dateToSend;
                  EndDateClickListener listener = EndDateClickListener.this;
                  // The holder keeps the send form of the date and the view shows the display
                  // form, so later parsing and submission read the holder, not the label.
                  listener.pickedDateHolder.element = dateString;
                  TextView pickedView = listener.pickedDateView;
                  if (pickedView != null) {
                     pickedView.setText(dateText);
                  }

                  return Unit.INSTANCE;
               }
            }

            // The current end date is passed along with the start date's millis as the lower
            // limit.
            CalendarDetailsAdapter.showDatePicker(this.owner, false, minMillis, (String)this.endDateHolder.element, new EndDateCallback());
         }
      }

   }
}
