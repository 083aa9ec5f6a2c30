package app.reports;

import app.api.ReportCreator;
import app.model.ReminderInfoModel;

/**
 * Requests a report for the chosen date range.
 */
public final class DateRangeCallback extends p.m.b.e implements p.m.a.c<String, String, p.i> {
   public final CalendarDetailsFragment fragment;

   public DateRangeCallback(CalendarDetailsFragment fragment) {
      super(2);
      this.fragment = fragment;
   }

   @Override
   public Object a(Object first, Object second) {
      String startDate = (String)first;
      String endDate = (String)second;
      p.m.b.d.f(startDate, "startDate");
      p.m.b.d.f(endDate, "endDate");
      CalendarDetailsFragment fragment = this.fragment;
      l.m.a.e activity = fragment.e();
      // Without an activity, no report is requested and nothing is shown.
      if(activity != null) {
         p.m.b.d.b(activity, "activity ?: return");
         ReportCreator creator = new ReportCreator(new ReportResponseCallback(fragment), new ForwardBooleanCallback2(fragment));
         ReminderInfoModel details = fragment.activityDetails;
         // A null activityDetails sends a null id.
         creator.createReport(activity, details != null ? details.id : null, startDate, endDate);
      }

      return p.i.a;
   }
}
