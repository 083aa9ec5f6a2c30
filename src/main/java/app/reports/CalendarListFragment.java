package app.reports;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentatro.R;

import java.util.HashMap;

import app.activitydetails.ActivityListAdapter;
import app.model.ReminderInfoModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Items are appended by MemoriesListCallback, which also sets emptyState when a load returns
 * nothing.
 */
public final class CalendarListFragment extends Fragment {
    public HashMap viewCache;
    public ActivityListAdapter adapter;
    public String logTag = "#mainCalListing";
    public Function1<? super ReminderInfoModel, Unit> itemClickListener;
    public boolean emptyState;
    public Function1<? super Boolean, Unit> loadingCallback;

    public String selectedDate;
    public RecyclerView recyclerView;

    @Override
    public void onDestroyView() {
        // Clears the cache so later lookups go back to getView() instead of returning views from an
        // earlier layout.
        super.onDestroyView();
        HashMap hashMap = viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // Looked up before the context check, so recyclerView is set even when no adapter is
        // created.
        recyclerView = (RecyclerView) findCachedView(R.id.recycler_view);

        String tag = logTag;
        Log.d(tag, "loadContent() is calle");
        Context context = getContext();
        if (context != null) {
            // itemClickListener is read once here. Assigning it later does not reach this adapter.
            adapter = new ActivityListAdapter(context, itemClickListener);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
            if (recyclerView != null) {
                recyclerView.setLayoutManager(linearLayoutManager);
            }
            if (recyclerView != null) {
                recyclerView.setAdapter(adapter);
            }
            // The first fetch runs 300 ms later, posted on the current thread's looper.
            new Handler().postDelayed(new CalendarFetchRunnable(this), 300L);
        }
    }

    // Looks up views by id once and caches them until the view is destroyed
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(Integer.valueOf(id));
        // A null findViewById result is cached but still reads as missing, so it is searched again
        // next time. With getView() null nothing is cached.
        if (view == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.layout_calendar_activity_list, container, false);
    }
}
