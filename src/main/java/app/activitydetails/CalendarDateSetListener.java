/*
 * Bridges DatePickerDialog's date callback into the calendar details adapter's state and a Kotlin
 * two-argument callback. showDatePicker builds one instance per picker, fixing which field it
 * writes; onDateSet first updates startDate or endDate on the owner, then formats the same day for
 * display and hands both strings on.
 */
package app.activitydetails;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import kotlin.jvm.functions.Function2;

/**
 * Writes the picked date into the owner's start or end field, then passes a display form and a
 * send form to the callback.
 */
public final class CalendarDateSetListener implements DatePickerDialog.OnDateSetListener {
   /**
    * Receives the display date first, which may be null, and the stored date second.
    */
   public final Function2 callback;
   public final boolean isStart;
   public final CalendarDetailsAdapter owner;

   public CalendarDateSetListener(CalendarDetailsAdapter owner, boolean isStart, Function2 callback) {
      this.owner = owner;
      this.isStart = isStart;
      this.callback = callback;
   }

   @Override
   public final void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
      // DatePicker months are zero-based
      int displayMonth = month + 1;
      // Only the day is zero-padded; month index 2 and day 5 give "Y-3-05", which "yyyy-MM-dd"
      // still parses.
      String paddedDay = String.format("%02d", dayOfMonth);
      String dateToSend = year + "-" + displayMonth + "-" + paddedDay;
      // isStart is fixed per picker, so each listener only ever writes one of the two fields.
      if (this.isStart) {
         this.owner.startDate = dateToSend;
      } else {
         this.owner.endDate = dateToSend;
      }

      Function2 resultCallback = this.callback;
      String paddedDayForDisplay = String.format("%02d", dayOfMonth);
      // Built exactly like dateToSend, so it is never null and parses whenever dateToSend does.
      String inputDate = year + "-" + displayMonth + "-" + paddedDayForDisplay;
      SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
      // Stays null if parsing fails, so the callback can receive a null display date.
      String displayDate = null;
      if (inputDate != null) {
         // Month name comes from the default locale, e.g. "05 Mar, Y".
         SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM, yyyy");

         try {
            displayDate = outputFormat.format(inputFormat.parse(inputDate));
         } catch (ParseException e) {
            e.printStackTrace();
         }
      }

      resultCallback.invoke(displayDate, dateToSend);
   }
}
