/*
 * Runs when a start and end date are chosen and starts report creation for the fragment's current
 * item. Results and loading changes are routed back to the same fragment through
 * ReportResponseCallback and CalendarDetailsLoadingForwarder.
 */
package app.reports;

import app.api.ReportCreator;
import androidx.fragment.app.FragmentActivity;
import app.model.ReminderInfoModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DateRangeCallback extends Lambda<Unit> implements Function2<String, String, Unit> {
   public final CalendarDetailsFragment fragment;

   public DateRangeCallback(CalendarDetailsFragment fragment) {
      super(2);
      this.fragment = fragment;
   }

   @Override
   public Unit invoke(String startDate, String endDate) {
      Intrinsics.checkNotNullParameter(startDate, "startDate");
      Intrinsics.checkNotNullParameter(endDate, "endDate");
      FragmentActivity activity = fragment.getActivity();
      // A fragment with no activity does nothing and reports nothing.
      if(activity != null) {
         Intrinsics.checkNotNullExpressionValue(activity, "activity ?: return");
         ReportCreator creator = new ReportCreator(new ReportResponseCallback(fragment), new CalendarDetailsLoadingForwarder(fragment));
         ReminderInfoModel details = fragment.activityDetails;
         // With no activityDetails loaded, the report is requested with a null id, not skipped.
         creator.createReport(activity, details != null ? details.id : null, startDate, endDate);
      }

      return Unit.INSTANCE;
   }
}
