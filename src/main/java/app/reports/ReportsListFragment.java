/*
 * Shows a vertical list of reports fetched from the reports-listing endpoint. onViewCreated builds
 * the ReportsAdapter, attaches it to the RecyclerView and posts a delayed ReportsReloadTask.
 * resetAndFetch empties the adapter, signals loading through onLoadingChanged and sends a GET
 * whose result reaches a local ReportsResultHandler through ReportsLoadedCallback. findCachedView
 * keeps view lookups by id in viewCache, and onDestroyView clears it so lookups after the view is
 * rebuilt start fresh. isLastPage and onLoadingChanged are shared between the reset step and the
 * result handler.
 */
package app.reports;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentatro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.activitydetails.ReportsAdapter;
import app.api.ReportsListFailureAction;
import app.api.ReportsListCallbacks;
import app.api.ReportsListResponseHandler;
import app.model.ReportInfoModel;
import app.network.ServerProcessor;
import app.util.AppUtils;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.config.AppConfig;

/**
 * Fragment listing the user's reports.
 */
public final class ReportsListFragment extends Fragment {
    /**
     * Maps view ids to views found under getView(); it is created lazily by findCachedView.
     */
    public HashMap viewCache;
    public RecyclerView recyclerView;
    /**
     * Created in onViewCreated, so it stays null until a context is available there; every use
     * checks for null.
     */
    public ReportsAdapter reportsAdapter;

    /**
     * Clears the listed reports and fetches them again from the server.
     */
    public final void resetAndFetch() {

        AppUtils.logMessage(logTag, "key", "triggerFirstFetch() is called", "msg", logTag, "triggerFirstFetch() is called");
        AppUtils.logMessage(logTag, "key", "resetScreenData() is called", "msg", logTag, "resetScreenData() is called");
        // onLoadingChanged gets false first and true once the list is cleared, marking the start
        // of a fresh load.
        Function1<? super Boolean, Unit> hideLoading = onLoadingChanged;
        if (hideLoading != null) {
            hideLoading.invoke(Boolean.FALSE);
        }
        // Resetting isLastPage lets paging resume; the result handler sets it true again when a
        // page comes back empty.
        isLastPage = false;
        Log.d(logTag, AppUtils.newBuilder("isLastPage is :").append(isLastPage).toString());
        ReportsAdapter adapter = reportsAdapter;
        if (adapter != null) {
            // Takes out the element at index 0 one at a time with a removal notice for each, until
            // the adapter reports zero items.
            while (adapter.getItemCount() > 0) {
                ReportInfoModel firstItem = adapter.items.get(0);
                int newIndex = CollectionsKt.indexOf(adapter.items, firstItem);
                if (newIndex > -1) {
                    adapter.items.remove(newIndex);
                    adapter.notifyItemRemoved(newIndex);
                }
            }
        }
        RecyclerView.Adapter observedAdapter = reportsAdapter;
        if (observedAdapter != null) {
            observedAdapter.notifyDataSetChanged();
        }
        Function1<? super Boolean, Unit> showLoading = onLoadingChanged;
        if (showLoading != null) {
            showLoading.invoke(Boolean.TRUE);
        }

        // A local handler for the parsed report list: it clears the loading state, then either
        // marks the end of the data or appends the reports.
        final class ReportsResultHandler extends Lambda<Unit> implements Function1<ArrayList<ReportInfoModel>, Unit> {
            @Override
            public Unit invoke(ArrayList<ReportInfoModel> reportList) {
                Intrinsics.checkNotNullParameter(reportList, "data");
                Function1<? super Boolean, Unit> loadingCallback = onLoadingChanged;
                if (loadingCallback != null) {
                    loadingCallback.invoke(Boolean.FALSE);
                }
                // An empty result means no more reports, so isLastPage becomes true and the
                // adapter is left as it is.
                if (reportList.size() == 0) {
                    isLastPage = true;
                } else {
                    ReportsAdapter listAdapter = reportsAdapter;
                    if (listAdapter != null) {
                        Intrinsics.checkNotNullParameter(reportList, "mAList");
                        Iterator iterator = reportList.iterator();
                        while (iterator.hasNext()) {
                            ReportInfoModel report = (ReportInfoModel) iterator.next();
                            Intrinsics.checkNotNullExpressionValue(report, "mi");
                            Intrinsics.checkNotNullParameter(report, "mc");
                            listAdapter.items.add(report);
                            // Each report is appended and announced at its new last position; for
                            // example, adding two reports to an empty list notifies positions 0
                            // and then 1.
                            listAdapter.notifyItemInserted(listAdapter.items.size() - 1);
                        }
                    }
                    // Both log lines record the current adapter item count, or null when there is
                    // no adapter.
                    String beforeTag = logTag;
                    StringBuilder beforeBuilder = AppUtils.newBuilder("memoriesAdapter items length before footer is : ");
                    ReportsAdapter adapterBefore = reportsAdapter;
                    AppUtils.logBuilder(beforeBuilder, adapterBefore != null ? Integer.valueOf(adapterBefore.getItemCount()) : null, beforeTag, "key", "msg", beforeTag);
                    String tagAfter = logTag;
                    StringBuilder sbAfter = AppUtils.newBuilder("memoriesAdapter items length after footer is : ");
                    ReportsAdapter adapterAfter = reportsAdapter;
                    AppUtils.logBuilder(sbAfter, adapterAfter != null ? Integer.valueOf(adapterAfter.getItemCount()) : null, tagAfter, "key", "msg", tagAfter);
                }
                return Unit.INSTANCE;
            }

            ReportsResultHandler() {
                super(1);
            }
        }

        ReportsResultHandler reportsCallback = new ReportsResultHandler();
        FragmentActivity activity = getActivity();
        // When the fragment is detached, it stops after clearing the list and signalling loading
        // true; no request is made.
        if (activity == null) {
            return;
        }
        Intrinsics.checkNotNullExpressionValue(activity, "activity ?: return");
        // ReportsLoadedCallback gets this fragment and the result handler;
        // ProgressVisibilityAction is bound to the activity.
        ReportsListCallbacks callbacks = new ReportsListCallbacks(new ReportsLoadedCallback(this, reportsCallback), new ProgressVisibilityAction(activity));
        Intrinsics.checkNotNullParameter(activity, "act");
        StringBuilder urlBuilder = new StringBuilder(AppConfig.serverUrl + "/api/reports-listing");
        // The completion callback, when set, gets true before the request is sent.
        Function1<Boolean, Unit> loading = callbacks.completionCallback;
        if (loading != null) {
            loading.invoke(Boolean.TRUE);
        }
        ServerProcessor serverProcessor = new ServerProcessor(activity);
        String url = urlBuilder.toString();
        Intrinsics.checkNotNullExpressionValue(url, "url.toString()");
        HashMap params = new HashMap();
        ServerProcessor.EncodingType encodingType = ServerProcessor.EncodingType.JSON;
        // A GET with an empty JSON parameter map, passing a value read through
        // AppUtils.getPreference under the token_authorization key; the response handler and
        // failure action share one callbacks object.
        serverProcessor.request(url, params, ServerProcessor.HttpMethod.GET, encodingType, true,
                AppUtils.getPreference(activity, "ctx", "TRACK_FILE_ASSESS", 0,
                        "ctx.getSharedPreferences\u2026ME, Context.MODE_PRIVATE)", "token_authorization", ""),
                new ReportsListResponseHandler(callbacks), new ReportsListFailureAction(callbacks, activity), ServerProcessor.RequestIntent.DEFAULT);
    }

    /**
     * Clears the cached views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views cached for the destroyed hierarchy must not be returned once a new view is
        // created.
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * The tag used for every log line from this fragment and its result handler.
     */
    public String logTag = "#mainRepListing";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.layout_reports_list, container, false);
    }

    /**
     * Sets up the RecyclerView with its adapter and schedules the first load.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Goes through the view cache; getView() is already set by the time onViewCreated runs.
        recyclerView = (RecyclerView) findCachedView(R.id.recycler_view);
        Log.d(logTag, "loadContent() is calle");
        Context context = getContext();
        // Without a context no adapter is made and no load is scheduled.
        if (context == null) {
            return;
        }
        Intrinsics.checkNotNullExpressionValue(context, "context ?: return");
        // DeleteReportAction gets this fragment so the adapter can call back into it.
        reportsAdapter = new ReportsAdapter(context, new DeleteReportAction(this));

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        RecyclerView listView = recyclerView;
        if (listView != null) {
            listView.setLayoutManager(layoutManager);
        }
        RecyclerView adapterView = recyclerView;
        if (adapterView != null) {
            adapterView.setAdapter(reportsAdapter);
        }
        // A Handler created with no arguments uses the current thread's looper, so
        // ReportsReloadTask runs on that thread after 300 ms.
        new Handler().postDelayed(new ReportsReloadTask(this), 300);
    }

    /**
     * Finds a view by id in the fragment's view, caching the result.
     */
    public View findCachedView(int i) {
        // The map is created on first use, so calls after onDestroyView still work.
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        // Keys are boxed Integer ids; a missing entry and a stored null both lead to a fresh
        // lookup.
        View view = (View)viewCache.get(i);
        if(view == null) {
            View rootView = getView();
            // When getView() is null nothing is cached and null is returned.
            if(rootView == null) {
                return null;
            }
            view = rootView.findViewById(i);
            // Stores the result even when findViewById returns null, so a later call looks the id
            // up again.
            viewCache.put(i, view);
        }
        return view;
    }

    /**
     * Set true when a fetch returns no reports and reset to false by resetAndFetch.
     */
    public boolean isLastPage;
    /**
     * Receives loading on and off changes; it stays null unless another class sets it.
     */
    public Function1<? super Boolean, Unit> onLoadingChanged;

}
