/*
 * Empties the calendar fragment's activity list, then POSTs the selected date to the
 * calendar-listing endpoint. run() reads and changes state held by CalendarListFragment, namely
 * its loadingCallback, emptyState, adapter and selectedDate. Results come back through
 * CalendarListCallbacks. It pairs an ActivitiesResponseHandler, which wraps a
 * MemoriesListCallback, with a ProgressDialogToggle bound to the host activity.
 */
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
    /**
     * The fragment whose list, flags and callbacks run() resets and whose selected date it
     * requests; it is set once in the constructor.
     */
    public final CalendarListFragment calendarFragment;
    /**
     * Clears the calendar list and fetches the entries for the selected date.
     */
    @Override
    public void run() {
        CalendarListFragment fragment = calendarFragment;
        Boolean loading = true;
        AppUtils.logMessage(fragment.logTag, "key", "triggerFirstFetch() is called", "msg", fragment.logTag, "triggerFirstFetch() is called");
        AppUtils.logMessage(fragment.logTag, "key", "resetScreenData() is called", "msg", fragment.logTag, "resetScreenData() is called");
        Function1 beforeReset = fragment.loadingCallback;
        if (beforeReset != null) {
            // The loading callback gets false here and true again once the list is emptied, so
            // observers see loading restart for the new fetch.
            beforeReset.invoke(Boolean.FALSE);
        }
        fragment.emptyState = false;
        Log.d(fragment.logTag, AppUtils.newBuilder("isLastPage is :").append(fragment.emptyState).toString());
        ActivityListAdapter adapter = fragment.adapter;
        if (adapter != null) {
            // Removes the first entry again and again, notifying each removal by its index, until
            // the adapter reports no items; the notifyDataSetChanged below then refreshes the
            // whole list.
            while (adapter.getItemCount() > 0) {
                ReminderInfoModel firstItem = adapter.activities.get(0);
                int newIndex = CollectionsKt.indexOf(adapter.activities, firstItem);
                if (newIndex > -1) {
                    adapter.activities.remove(newIndex);
                    adapter.notifyItemRemoved(newIndex);
                }
            }
        }
        RecyclerView.Adapter observedAdapter = fragment.adapter;
        if (observedAdapter != null) {
            observedAdapter.notifyDataSetChanged();
        }
        Function1 afterReset = fragment.loadingCallback;
        if (afterReset != null) {
            afterReset.invoke(loading);
        }
        MemoriesListCallback memoriesCallback = new MemoriesListCallback(fragment);
        FragmentActivity activity = fragment.getActivity();
        // A detached fragment stops here after the list was already cleared and the loading
        // callback was given true; no request is sent.
        if (activity == null) {
            return;
        }
        Intrinsics.checkNotNullExpressionValue(activity, "activity ?: return");
        CalendarListCallbacks callbacks = new CalendarListCallbacks(new ActivitiesResponseHandler(fragment, memoriesCallback), new ProgressDialogToggle(activity));
        String date = fragment.selectedDate;
        Intrinsics.checkNotNullParameter(activity, "act");
        // Without a selected date nothing is requested, though the callbacks were already built.
        if (date == null) {
            return;
        }
        Function1<Boolean, Unit> progressCallback = callbacks.callback;
        // The callbacks' progress callback, when set, gets true just before the request goes out.
        if (progressCallback != null) {
            progressCallback.invoke(loading);
        }
        ServerProcessor serverProcessor = new ServerProcessor(activity);
        String url = AppConfig.serverUrl + "/api/calendar-listing";
        HashMap params = AppUtils.mapOf("date", date);
        ServerProcessor.EncodingType encodingType = ServerProcessor.EncodingType.JSON;
        // Sends the date as JSON along with a value read through AppUtils.getPreference under the
        // token_authorization key; the response and dialog actions share one callbacks object.
        serverProcessor.request(url, params, ServerProcessor.HttpMethod.POST, encodingType, true,
                AppUtils.getPreference(activity, "ctx", "TRACK_FILE_ASSESS", 0,
                        "ctx.getSharedPreferences\u2026ME, Context.MODE_PRIVATE)", "token_authorization", ""),
                new CalendarListResponseCallback(callbacks), new CalendarListDialogAction(callbacks, activity), ServerProcessor.RequestIntent.DEFAULT);
    }

    public CalendarFetchRunnable(CalendarListFragment calendarListFragment) {
        this.calendarFragment = calendarListFragment;
    }
}
