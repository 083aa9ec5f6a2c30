/*
 * Shows a vertical RecyclerView of activity items loaded from the server, with a tutorial banner
 * above it. onCreateView inflates the layout, and onViewCreated resolves the list, fills the
 * banner and builds the adapter, then schedules the first fetch. refreshActivities empties the
 * adapter, reports loading, and sends a GET request whose reply reaches ActivitiesLoadCallback
 * through ActivityListResponseHandler. That callback appends the items, marks isLastPage on an
 * empty reply, and toggles the tutorial layout for the PERSONAL filter. Every view lookup goes
 * through findCachedView, whose cache is cleared when the view is destroyed. The host assigns the
 * Function1 fields.
 */
package app.reports;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentatro.R;
import com.fentatro.views.DrawerFrame;

import java.util.ArrayList;
import java.util.HashMap;

import app.activitydetails.ActivityAdapter;
import app.api.FilterCallbacks;
import app.api.FilterDialogAction;
import app.api.FilterResponseCallback;
import app.model.AdInfo;
import app.model.PlanInfo;
import app.model.ReminderBase;
import app.network.ServerProcessor;
import app.ui.DialogHelper;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.config.AppConfig;

public final class ActivityListFragment extends Fragment {
    /**
     * Passed to the adapter when loadContent builds it, so it must be assigned before
     * onViewCreated runs; assigning it later does not change what an existing adapter holds.
     */
    public Function1<? super String, Unit> onItemClick;
    public static final int START_INDEX = 0;
    /**
     * Reset to false at the start of every refresh and set to true when a load returns no items.
     */
    public boolean isLastPage;
    public Function1<? super PlanInfo, Unit> onPostSelected;
    public Function1<? super AdInfo, Unit> onAdvertisementLoaded;
    public RecyclerView recyclerView;
    public ActivityAdapter adapter;
    public String logTag = "#mainActListing";
    /**
     * Invoked with false after each load for the PERSONAL filter.
     */
    public Function1<? super Boolean, Unit> onTutorialVisibility;
    /**
     * Raw map from view id to the view found for it. findCachedView creates it lazily.
     */
    public HashMap viewCache;
    /**
     * Receives false when a refresh starts clearing the list, true once the request is about to go
     * out, and false again when data arrives.
     */
    public Function1<? super Boolean, Unit> onLoadingChanged;

    public ActivityListFragment() {
    }

    // Drops the cached view lookups.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap viewMap = this.viewCache;
        // Without this clear, a recreated view hierarchy would get views from the destroyed one
        // out of the cache.
        if(viewMap != null) {
            viewMap.clear();
        }
    }

    /**
     * The recycler view must be resolved first, because loadContent attaches the layout manager
     * and the adapter to it. findCachedView can work here because getView already returns the
     * inflated view.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        int id = R.id.recycler_view;
        this.recyclerView = (RecyclerView)this.findCachedView(id);
        this.loadTutorialMessage();
        this.loadContent();
    }

    /**
     * Fills the banner with two joined string resources and wires the tutorial's floating add
     * button to TutorialClickListener.
     */
    private final void loadTutorialMessage() {
        String firstPart = this.getString(R.string.tutorial_str_1);
        Intrinsics.checkNotNullExpressionValue(firstPart, "getString(R.string.tutorial_str_1)");
        String secondPart = this.getString(R.string.tutorial_str_2);
        Intrinsics.checkNotNullExpressionValue(secondPart, "getString(R.string.tutorial_str_2)");
        // The span below depends on firstPart coming first. Only its characters are enlarged, so a
        // 12-character firstPart enlarges positions 0 to 11.
        String tutorialText = firstPart + secondPart;
        SpannableString spannableString = new SpannableString(tutorialText);
        // The first part of the banner text is shown slightly larger.
        spannableString.setSpan(new RelativeSizeSpan(1.2F), 0, firstPart.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView bannerView = (TextView)this.findCachedView(R.id.tv_banner);
        // Both lookups may return null if the layout lacks the id, in which case that step is
        // skipped.
        if(bannerView != null) {
            bannerView.setText(spannableString);
        }

        ImageView tutorialAddButton = (ImageView)this.findCachedView(R.id.img_floating_add_tutorial);
        if(tutorialAddButton != null) {
            tutorialAddButton.setOnClickListener(new TutorialClickListener(this));
        }

    }

    /**
     * Only runs when the fragment has a context. Without one, no adapter is built and no fetch is
     * scheduled.
     */
    private void loadContent() {
        String tag = this.logTag;
        String message = "loadContent() is calle";
        Log.d(tag, message);
        Context context = this.getContext();
        if(context != null) {
            Intrinsics.checkNotNullExpressionValue(context, "context ?: return");
            // After the list is wired, PersonalFetchRunnable is posted 300 ms later on a Handler
            // bound to the calling thread's looper.
            this.adapter = new ActivityAdapter(context, this.onItemClick);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
            RecyclerView recyclerView = this.recyclerView;
            if(recyclerView != null) {
                recyclerView.setLayoutManager(linearLayoutManager);
            }

            RecyclerView listView = this.recyclerView;
            if(listView != null) {
                listView.setAdapter(this.adapter);
            }

            (new Handler()).postDelayed(new PersonalFetchRunnable(this), 300L);
        }

    }

    /**
     * Starts a fresh load for filterState. The order is: report not loading, reset paging, empty
     * the adapter, report loading, then send the request. When the fragment is detached from an
     * activity, the list is still emptied but no request is sent.
     */
    public final void refreshActivities(DrawerFrame.FilterState filterState) {
        Intrinsics.checkNotNullParameter(filterState, "filterState");
        Log.d(this.logTag, "triggerFirstFetch() is called");
        Log.d(this.logTag, "resetScreenData() is called");
        Function1<? super Boolean, Unit> loadingCallback = this.onLoadingChanged;
        if(loadingCallback != null) {
            loadingCallback.invoke(Boolean.FALSE);
        }

        this.isLastPage = false;
        String tag = this.logTag;
        String message = (new StringBuilder()).append("isLastPage is :").append(this.isLastPage).toString();
        Log.d(tag, message);
        ActivityAdapter activityAdapter = this.adapter;
        if(activityAdapter != null) {
            // Removes the head item one at a time and notifies each removal. With 3 items this
            // removes index 0 three times and leaves an empty list.
            while(activityAdapter.getItemCount() > 0) {
                ReminderBase firstItem = activityAdapter.activityList.get(0);
                int index = CollectionsKt.indexOf(activityAdapter.activityList, firstItem);
                if(index > -1) {
                    activityAdapter.activityList.remove(index);
                    activityAdapter.notifyItemRemoved(index);
                }
            }
        }

        RecyclerView.Adapter observedAdapter = this.adapter;
        if(observedAdapter != null) {
            observedAdapter.notifyDataSetChanged();
        }

        loadingCallback = this.onLoadingChanged;
        if(loadingCallback != null) {
            loadingCallback.invoke(Boolean.TRUE);
        }

        // This callback is handed to the response handler, so the parsed reply ends up in
        // ActivitiesLoadCallback.invoke with the same filterState.
        ActivitiesLoadCallback loadCallback = new ActivitiesLoadCallback(this, filterState);
        FragmentActivity activity = this.getActivity();
        if(activity != null) {
            Intrinsics.checkNotNullExpressionValue(activity, "activity ?: return");
            // Bundles the response handler, a no-op boolean callback and the filter. The URL
            // switch and the progress call below read from this object.
            FilterCallbacks callbacks = new FilterCallbacks(new ActivityListResponseHandler(this, loadCallback, filterState), NoOpBooleanCallback.INSTANCE, filterState);
            Intrinsics.checkNotNullParameter(activity, "act");
            StringBuilder url = new StringBuilder(AppConfig.serverUrl + "/api/get-activities");
            // The filter's position selects the endpoint variant.
            switch(callbacks.filterState.ordinal()) {
                // Ordinal 0 appends "/1", ordinal 1 appends "/2" and ordinal 2 appends "/3". Any
                // other ordinal keeps the bare ".../api/get-activities" path.
                case 0:
                    url.append("/1");
                    break;
                case 1:
                    url.append("/2");
                    break;
                case 2:
                    url.append("/3");
            }

            // Invoked with true before the request is sent.
            Function1<Boolean, Unit> progressCallback = callbacks.completionCallback;
            if(progressCallback != null) {
                progressCallback.invoke(Boolean.TRUE);
            }

            ServerProcessor serverProcessor = new ServerProcessor(activity);
            String urlString = url.toString();
            Intrinsics.checkNotNullExpressionValue(urlString, "url.toString()");
            // Sends a JSON-encoded GET request with an empty parameter map. The authorization
            // value comes from the "token_authorization" preference, or an empty string when it is
            // absent. The reply goes to FilterResponseCallback and FilterDialogAction, both built
            // on the same callbacks.
            serverProcessor.request(urlString, new HashMap<>(), ServerProcessor.HttpMethod.GET, ServerProcessor.EncodingType.JSON, true, activity.getSharedPreferences("TRACK_FILE_ASSESS", Context.MODE_PRIVATE).getString("token_authorization", ""), new FilterResponseCallback(callbacks), new FilterDialogAction(callbacks, activity), ServerProcessor.RequestIntent.DEFAULT);
        }

    }

    /**
     * Inflates without attaching to the container, because the fragment manager adds the returned
     * view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.layout_activity_list, container, false);
    }

    // Looks a view up in the fragment's view once and caches it by id.
    public View findCachedView(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View result = (View)this.viewCache.get(id);
        if(result == null) {
            View rootView = this.getView();
            if(rootView == null) {
                return null;
            }

            result = rootView.findViewById(id);
            this.viewCache.put(id, result);
        }

        return result;
    }

    /**
     * Handles the items of one load. It updates the loading flag, the tutorial layout and the
     * paging flag, then appends the items to the adapter.
     */
    public final class ActivitiesLoadCallback extends Lambda<Unit> implements Function1<ArrayList<ReminderBase>, Unit> {
        public final ActivityListFragment fragment;

        public final DrawerFrame.FilterState filterState;

        @Override
        public Unit invoke(ArrayList<ReminderBase> activities) {
            Intrinsics.checkNotNullParameter(activities, "data");
            Function1<? super Boolean, Unit> loadingCallback = this.fragment.onLoadingChanged;
            if(loadingCallback != null) {
                loadingCallback.invoke(Boolean.FALSE);
            }

            String tag = this.fragment.logTag;
            String message = "handleTutorialScreen() is called for :" + DialogHelper.isLoading;
            Log.d(tag, message);
            // For the PERSONAL filter, the tutorial layout is visible while DialogHelper.isLoading
            // is true and gone otherwise. Either way, onTutorialVisibility then receives false.
            if(this.filterState == DrawerFrame.FilterState.PERSONAL) {
                RelativeLayout tutorialLayout;
                if(DialogHelper.isLoading) {
                    tutorialLayout = (RelativeLayout)this.fragment.findCachedView(R.id.rl_post_act_tutorial);
                    if(tutorialLayout != null) {
                        tutorialLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    tutorialLayout = (RelativeLayout)this.fragment.findCachedView(R.id.rl_post_act_tutorial);
                    if(tutorialLayout != null) {
                        tutorialLayout.setVisibility(View.GONE);
                    }
                }

                Function1<? super Boolean, Unit> tutorialCallback = this.fragment.onTutorialVisibility;
                if(tutorialCallback != null) {
                    tutorialCallback.invoke(Boolean.FALSE);
                }
            }

            // An empty reply only sets isLastPage. Otherwise each item is appended and its
            // insertion is notified at the new last index. For example, 2 items added to 5
            // existing ones notify positions 5 and then 6.
            if(activities.size() == 0) {
                this.fragment.isLastPage = true;
            } else {
                ActivityAdapter activityAdapter = this.fragment.adapter;
                if(activityAdapter != null) {
                    Intrinsics.checkNotNullParameter(activities, "mAList");
                    for(ReminderBase item : activities) {
                        activityAdapter.activityList.add(item);
                        activityAdapter.notifyItemInserted(activityAdapter.activityList.size() - 1);
                    }
                }

                String beforeTag = this.fragment.logTag;
                ActivityAdapter beforeAdapter = this.fragment.adapter;
                Log.d(beforeTag, "memoriesAdapter items length before footer is : " + (beforeAdapter != null?Integer.valueOf(beforeAdapter.getItemCount()):null));
                String afterTag = this.fragment.logTag;
                ActivityAdapter afterAdapter = this.fragment.adapter;
                Log.d(afterTag, "memoriesAdapter items length after footer is : " + (afterAdapter != null?Integer.valueOf(afterAdapter.getItemCount()):null));
            }

            return Unit.INSTANCE;
        }

        /**
         * The arity of 1 passed to Lambda matches the single list argument of invoke.
         */
        public ActivitiesLoadCallback(ActivityListFragment fragment, DrawerFrame.FilterState filterState) {
            super(1);
            this.fragment = fragment;
            this.filterState = filterState;
        }
    }
}
