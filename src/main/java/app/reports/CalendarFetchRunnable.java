package app.reports;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;

import app.activitydetails.ActivityListAdapter;
import app.api.CalendarListDialogAction;
import app.api.CalendarListResponseCallback;
import app.api.CalendarListCallbacks;
import app.model.ReminderInfoModel;
import app.network.ServerProcessor;
import app.util.AppUtils;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import app.config.AppConfig;

public final class CalendarFetchRunnable implements Runnable {
    public final CalendarListFragment calendarFragment;
    /**
     * Clears the calendar list and fetches the entries for the selected date.
     */
    @Override
    public void run() {
        CalendarListFragment cFrag = calendarFragment;
        Boolean bVal = true;
        AppUtils.logMessage(cFrag.logTag, "key", "triggerFirstFetch() is called", "msg", cFrag.logTag, "triggerFirstFetch() is called");
        AppUtils.logMessage(cFrag.logTag, "key", "resetScreenData() is called", "msg", cFrag.logTag, "resetScreenData() is called");
        Function1 lCb = cFrag.loadingCallback;
        if (lCb != null) {
            lCb.invoke(Boolean.FALSE);
        }
        // The flag is cleared before the reset so the new date's results can set it again.
        cFrag.emptyState = false;
        Log.d(cFrag.logTag, AppUtils.newBuilder("isLastPage is :").append(cFrag.emptyState).toString());
        ActivityListAdapter memA = cFrag.adapter;
        if (memA != null) {
            // Entries are taken from the front one at a time until the adapter reports none left.
            while (memA.getItemCount() > 0) {
                ReminderInfoModel pI = (ReminderInfoModel) memA.activities.get(0);
                int newIndex = CollectionsKt.indexOf(memA.activities, pI);
                if (newIndex > -1) {
                    memA.activities.remove(newIndex);
                    memA.notifyItemRemoved(newIndex);
                }
            }
        }
        RecyclerView.Adapter mAdp = cFrag.adapter;
        if (mAdp != null) {
            mAdp.notifyDataSetChanged();
        }
        Function1 lCb2 = cFrag.loadingCallback;
        if (lCb2 != null) {
            lCb2.invoke(bVal);
        }
        MemoriesListCallback mCb3 = new MemoriesListCallback(cFrag);
        FragmentActivity actV = cFrag.getActivity();
        // Without an activity, or with no selected date below, no request is sent. The list is
        // already cleared and loading set to true by then.
        if (actV == null) {
            return;
        }
        Intrinsics.checkNotNullExpressionValue(actV, "activity ?: return");
        CalendarListCallbacks mCb2 = new CalendarListCallbacks(new ActivitiesResponseHandler(cFrag, mCb3), new ProgressDialogToggle(actV));
        String date = cFrag.selectedDate;
        Intrinsics.checkNotNullParameter(actV, "act");
        if (date == null) {
            return;
        }
        // The request's own progress callback is set to true before sending. The
        // ProgressDialogToggle above is what handles that state.
        Function1<Boolean, Unit> cb = mCb2.callback;
        if (cb != null) {
            cb.invoke(bVal);
        }
        ServerProcessor mProcessor = new ServerProcessor(actV);
        String string = AppConfig.serverUrl + "/api/calendar-listing";
        // The selected date is the only parameter, sent as JSON in a POST body.
        HashMap mParams = AppUtils.mapOf("date", date);
        ServerProcessor.EncodingType encodingType = ServerProcessor.EncodingType.JSON;
        mProcessor.request2(string, mParams, ServerProcessor.HttpMethod.POST, encodingType, true,
                AppUtils.getPreference(actV, "ctx", "TRACK_FILE_ASSESS", 0,
                        "ctx.getSharedPreferences\u2026ME, Context.MODE_PRIVATE)", "token_authorization", ""),
                new CalendarListResponseCallback(mCb2), new CalendarListDialogAction(mCb2, actV), ServerProcessor.RequestIntent.DEFAULT);
    }

    public CalendarFetchRunnable(CalendarListFragment calendarListFragment) {
        this.calendarFragment = calendarListFragment;
    }
}
