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
    public HashMap viewCache;
    public RecyclerView recyclerView;
    public ReportsAdapter reportsAdapter;

    /**
     * Clears the listed reports and fetches them again from the server.
     */
    public final void resetAndFetch() {

        AppUtils.logMessage(logTag, "key", "triggerFirstFetch() is called", "msg", logTag, "triggerFirstFetch() is called");
        AppUtils.logMessage(logTag, "key", "resetScreenData() is called", "msg", logTag, "resetScreenData() is called");
        Function1<? super Boolean, Unit> bVar = onLoadingChanged;
        if (bVar != null) {
            bVar.invoke(Boolean.FALSE);
        }
        // The next empty response sets this flag again. A reset must clear it so paging can
        // resume.
        isLastPage = false;
        Log.d(logTag, AppUtils.newBuilder("isLastPage is :").append(isLastPage).toString());
        ReportsAdapter memA = reportsAdapter;
        if (memA != null) {
            // Items are taken from the front one at a time until the adapter reports none left.
            while (memA.getItemCount() > 0) {
                ReportInfoModel pI = (ReportInfoModel) memA.items.get(0);
                int newIndex = CollectionsKt.indexOf(memA.items, pI);
                if (newIndex > -1) {
                    memA.items.remove(newIndex);
                    memA.notifyItemRemoved(newIndex);
                }
            }
        }
        RecyclerView.Adapter mAdp = reportsAdapter;
        if (mAdp != null) {
            mAdp.notifyDataSetChanged();
        }
        Function1<? super Boolean, Unit> fOC = onLoadingChanged;
        if (fOC != null) {
            fOC.invoke(Boolean.TRUE);
        }

        final class ReportsResultHandler extends Lambda<Unit> implements Function1<ArrayList<ReportInfoModel>, Unit> {
            @Override
            public Unit invoke(ArrayList<ReportInfoModel> ac) {
                ArrayList<ReportInfoModel> dataObj = (ArrayList) ac;
                Intrinsics.checkNotNullParameter(dataObj, "data");
                Function1<? super Boolean, Unit> fOC2 = onLoadingChanged;
                if (fOC2 != null) {
                    fOC2.invoke(Boolean.FALSE);
                }
                // An empty page marks the end of the list and adds nothing.
                if (dataObj.size() == 0) {
                    isLastPage = true;
                } else {
                    ReportsAdapter mA2 = reportsAdapter;
                    if (mA2 != null) {
                        Intrinsics.checkNotNullParameter(dataObj, "mAList");
                        Iterator iterator = dataObj.iterator();
                        while (iterator.hasNext()) {
                            ReportInfoModel mi = (ReportInfoModel) iterator.next();
                            Intrinsics.checkNotNullExpressionValue(mi, "mi");
                            Intrinsics.checkNotNullParameter(mi, "mc");
                            // Each report is appended and its new last position passed to the
                            // adapter, so earlier rows stay in place.
                            mA2.items.add(mi);
                            mA2.notifyItemInserted(mA2.items.size() - 1);
                        }
                    }
                    String str = logTag;
                    StringBuilder sb = AppUtils.newBuilder("memoriesAdapter items length before footer is : ");
                    ReportsAdapter adapterBefore = reportsAdapter;
                    AppUtils.logBuilder(sb, adapterBefore != null ? Integer.valueOf(adapterBefore.getItemCount()) : null, str, "key", "msg", str);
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

        ReportsResultHandler memoriesCallback = new ReportsResultHandler();
        FragmentActivity activity = getActivity();
        // Without an activity no request is sent. By then the list is already cleared and loading
        // was set to true.
        if (activity == null) {
            return;
        }
        Intrinsics.checkNotNullExpressionValue(activity, "activity ?: return");
        ReportsListCallbacks emojiCallbacks = new ReportsListCallbacks(new ReportsLoadedCallback(this, memoriesCallback), new ProgressVisibilityAction(activity));
        Intrinsics.checkNotNullParameter(activity, "act");
        StringBuilder sb = new StringBuilder(AppConfig.serverUrl + "/api/reports-listing");
        Function1<Boolean, Unit> loading = emojiCallbacks.completionCallback;
        if (loading != null) {
            loading.invoke(Boolean.TRUE);
        }
        ServerProcessor mProcessor = new ServerProcessor(activity);
        String string = sb.toString();
        Intrinsics.checkNotNullExpressionValue(string, "url.toString()");
        HashMap mParams = new HashMap();
        ServerProcessor.EncodingType encodingType = ServerProcessor.EncodingType.JSON;
        // The request uses GET with no parameters. The stored authorization token comes from the
        // private "TRACK_FILE_ASSESS" preferences.
        mProcessor.request2(string, mParams, ServerProcessor.HttpMethod.GET, encodingType, true,
                AppUtils.getPreference(activity, "ctx", "TRACK_FILE_ASSESS", 0,
                        "ctx.getSharedPreferences\u2026ME, Context.MODE_PRIVATE)", "token_authorization", ""),
                new ReportsListResponseHandler(emojiCallbacks), new ReportsListFailureAction(emojiCallbacks, activity), ServerProcessor.RequestIntent.DEFAULT);
    }

    /**
     * Clears the cached views.
     */
    @Override
    public void onDestroyView() {
        // Dropping the cached views makes lookups after a new view is created resolve again,
        // instead of returning views from the old hierarchy.
        super.onDestroyView();
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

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
        recyclerView = (RecyclerView) findCachedView(R.id.recycler_view);
        Log.d(logTag, "loadContent() is calle");
        Context lctx = getContext();
        if (lctx == null) {
            return;
        }
        Intrinsics.checkNotNullExpressionValue(lctx, "context ?: return");
        // The adapter is created only when a context is available. Otherwise the RecyclerView
        // stays without one.
        reportsAdapter = new ReportsAdapter(lctx, new DeleteReportAction(this));

        LinearLayoutManager mRecyLM = new LinearLayoutManager(lctx, 1, false);
        RecyclerView recyclerView2 = recyclerView;
        if (recyclerView2 != null) {
            recyclerView2.setLayoutManager(mRecyLM);
        }
        RecyclerView recyclerView3 = recyclerView;
        if (recyclerView3 != null) {
            recyclerView3.setAdapter(reportsAdapter);
        }
        // The first load is posted 300 ms later on the Handler of the calling thread, not run
        // inside onViewCreated.
        new Handler().postDelayed(new GraphReloadTask(this), 300);
    }

    /**
     * Finds a view by id in the fragment's view, caching the result.
     */
    public View findCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        // A miss is stored as null, so the next call looks the view up again.
        View view = (View)viewCache.get(i);
        if(view == null) {
            View view2 = getView();
            // When E is null nothing is cached and null is returned.
            if(view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }

    public boolean isLastPage;
    public Function1<? super Boolean, Unit> onLoadingChanged;

}
