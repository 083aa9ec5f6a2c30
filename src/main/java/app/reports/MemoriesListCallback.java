/*
 * Applies a loaded list of reminders to a CalendarListFragment. It first hides the loading
 * indicator through the fragment's loadingCallback. It then either marks the fragment as empty or
 * appends each reminder to the fragment's adapter, and logs the adapter's item count.
 */
package app.reports;

import android.util.Log;

import java.util.ArrayList;

import app.activitydetails.ActivityListAdapter;
import app.model.ReminderInfoModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class MemoriesListCallback extends Lambda<Unit> implements Function1<ArrayList<ReminderInfoModel>, Unit> {
    public final CalendarListFragment fragment;

    @Override
    public Unit invoke(ArrayList<ReminderInfoModel> reminders) {
        // The indicator is hidden before any check, so it closes for an empty list too.
        Function1<? super Boolean, Unit> loadingCallback = fragment.loadingCallback;
        if (loadingCallback != null) {
            loadingCallback.invoke(Boolean.FALSE);
        }
        // An empty list only sets emptyState and leaves the adapter as it was; this callback never
        // sets the flag back to false.
        if (reminders.size() == 0) {
            fragment.emptyState = true;
        } else {
            ActivityListAdapter adapter = fragment.adapter;
            // Without an adapter the reminders are dropped and both log lines below print null.
            if (adapter != null) {
                // Items are added one at a time, and notifyItemInserted gets each new index: two items added to an
                // adapter holding 3 give 3, then 4.
                for (ReminderInfoModel reminderInfoModel : reminders) {
                    adapter.activities.add(reminderInfoModel);
                    adapter.notifyItemInserted(adapter.activities.size() - 1);
                }
            }
            String logTag = fragment.logTag;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("memoriesAdapter items length before footer is : ");
            ActivityListAdapter adapterBefore = fragment.adapter;
            // Both log lines read the count after all items are added, since nothing changes the
            // adapter between them.
            stringBuilder.append(adapterBefore != null ? Integer.valueOf(adapterBefore.getItemCount()) : null);
            Log.d(logTag, stringBuilder.toString());
            String afterTag = fragment.logTag;
            StringBuilder afterBuilder = new StringBuilder();
            afterBuilder.append("memoriesAdapter items length after footer is : ");
            ActivityListAdapter adapterAfter = fragment.adapter;
            afterBuilder.append(adapterAfter != null ? Integer.valueOf(adapterAfter.getItemCount()) : null);
            Log.d(afterTag, afterBuilder.toString());
        }
        return Unit.INSTANCE;
    }

    public MemoriesListCallback(CalendarListFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
}
