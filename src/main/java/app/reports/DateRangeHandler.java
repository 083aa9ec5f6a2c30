package app.reports;

import androidx.fragment.app.FragmentActivity;

import app.api.ReportCreator;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class DateRangeHandler extends Lambda<Unit> implements Function2<String, String, Unit> {
    public final DetailsFragment fragment;

    /**
     * Creates a report for this fragment's thread. The start and end dates are passed on as
     * received, without checks. Nothing happens while getActivity() returns null.
     */
    @Override
    public Unit invoke(String startDate, String endDate) {
        FragmentActivity context = fragment.getActivity();
        if (context == null) {
            return Unit.INSTANCE;
        } else {
            ReportCreator reportCreator = new ReportCreator(new ReportSubmitCallback(fragment), new LoadingStateForwarder(fragment));
            reportCreator.createReport(context, fragment.threadId, startDate, endDate);
            return Unit.INSTANCE;
        }
    }

    public DateRangeHandler(DetailsFragment fragment) {
        super(2);
        this.fragment = fragment;
    }

}
