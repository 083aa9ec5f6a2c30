package app.activitydetails;

import android.view.View;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

/**
 * Opens the start-date picker and, after a pick, pulls the end date forward when the picked date
 * is later.
 */
public final class StartDateClickListener implements View.OnClickListener {
   public final Long initialMillis;
   public final Ref.ObjectRef pickedDateHolder;
   public final TextView pickedDateView;
   public final Ref.ObjectRef endDateHolder;
   public final TextView endDateView;
   public final CalendarDetailsAdapter owner;

   public StartDateClickListener(CalendarDetailsAdapter owner, Long initialMillis, Ref.ObjectRef endDateHolder, Ref.ObjectRef pickedDateHolder, TextView pickedDateView, TextView endDateView) {
      this.owner = owner;
      this.initialMillis = initialMillis;
      this.endDateHolder = endDateHolder;
      this.pickedDateHolder = pickedDateHolder;
      this.pickedDateView = pickedDateView;
      this.endDateView = endDateView;
   }

   @Override
   public final void onClick(View view) {
      final class StartDateCallback extends Lambda implements Function2 {
         StartDateCallback() {
            super(2);
         }

         @Override
         public Object invoke(Object displayDate, Object dateToSend) {
            // displayDate may be null if CalendarDateSetListener could not reformat; the view then shows
            // empty text.
            String dateText = (String)displayDate;
            String dateString = (String)dateToSend;
            StartDateClickListener listener = StartDateClickListener.this;
            listener.pickedDateHolder.element = dateString;
            TextView pickedView = listener.pickedDateView;
            if (pickedView != null) {
               pickedView.setText(dateText);
            }

            // Both strings are parsed with the same pattern and the default time zone, so
            // comparing millis compares calendar days.
            String pickedDate = (String)StartDateClickListener.this.pickedDateHolder.element;
            SimpleDateFormat pickedFormat = new SimpleDateFormat("yyyy-MM-dd");
            Long endMillis = null;
            Long pickedMillis;
            // A null or unparseable picked date leaves the end holder untouched.
            if (pickedDate != null) {
               try {
                  Date date = pickedFormat.parse(pickedDate);
                  if (date != null) {
                     pickedMillis = date.getTime();
                  } else {
                     pickedMillis = null;
                  }
               } catch (ParseException e) {
                  e.printStackTrace();
                  pickedMillis = null;
               }
            } else {
               pickedMillis = null;
            }

            if (pickedMillis != null) {
               long pickedValue = pickedMillis;
               String endDate = (String)StartDateClickListener.this.endDateHolder.element;
               SimpleDateFormat endFormat = new SimpleDateFormat("yyyy-MM-dd");
               // A null or unparseable end date makes endMillis null, so nothing moves.
               if (endDate != null) {
                  try {
                     Date date = endFormat.parse(endDate);
                     if (date != null) {
                        endMillis = date.getTime();
                     }
                  } catch (ParseException e) {
                     e.printStackTrace();
                  }
               }

               // The picked date moves the other date along when it falls after it
               if (endMillis != null && pickedValue > endMillis) {
                  StartDateClickListener current = StartDateClickListener.this;
                  // Copies the "yyyy-M-dd" send form, not the display text, so later parsing of
                  // the end holder still works.
                  current.endDateHolder.element = current.pickedDateHolder.element;
                  TextView endView = current.endDateView;
                  if (endView != null) {
                     endView.setText(dateText);
                  }
               }
            }

            return Unit.INSTANCE;
         }
      }

      CalendarDetailsAdapter.showDatePicker(this.owner, true, this.initialMillis, (String)this.endDateHolder.element, new StartDateCallback());
   }
}
