/*
 * A fragment that shows activity details and their comments in a RecyclerView. onCreateView
 * inflates the layout, and onViewCreated builds a CalendarDetailsAdapter with its callbacks and
 * schedules a delayed runnable. triggerFirstFetch sends an ActivityDetailsRequest whose response
 * handler is given a VisibilityCallback. That callback either shows the no-data image or pushes
 * activityDetails and its comments into the adapter. Views are read through findCachedView, whose
 * id-to-view map onDestroyView clears.
 */
package app.reports;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.activitydetails.CalendarDetailsAdapter;
import app.api.ActivityDetailsRequest;
import app.model.Comment;
import app.model.InvitationInfo;
import app.model.ReminderInfoModel;

import com.fentatro.R;
import com.fentatro.views.DrawerFrame;

import java.util.ArrayList;
import java.util.HashMap;

import app.util.AppUtils;
import unnamed.ShareUploadFunction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

/**
 * A simple {@link Fragment} subclass.
 */
final public class CalendarDetailsFragment extends Fragment {

    final static public app.reports.CalendarDetailsFragment.Companion companion = new app.reports.CalendarDetailsFragment.Companion(null);
    /**
     * Created lazily by findCachedView and cleared in onDestroyView; maps a view id to the view
     * found under the current root.
     */
    public HashMap viewCache;
    public RecyclerView recyclerView;

    public CalendarDetailsAdapter adapter;
    public String logTag = "#mainCalActDtails";

    public ReminderInfoModel activityDetails;
    /**
     * Told about loading state: VisibilityCallback always passes false to it, and
     * ForwardBooleanCallback passes on whatever value it gets.
     */
    public Function1<? super Boolean, Unit> onLoadedCallback;
    public Function1<? super ArrayList<InvitationInfo>, Unit> onItemsCallback;
    /**
     * Passed to the adapter when it is built in onViewCreated, so a change made after that does
     * not reach the existing adapter.
     */
    public DrawerFrame.FilterState drawerType = DrawerFrame.FilterState.PERSONAL;
    public String activityId;

    /**
     * Handed to the response handler by triggerFirstFetch; the Boolean chooses between the empty
     * state and filling the adapter.
     */
    final private class VisibilityCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {
        @Override
        public Unit invoke(Boolean value) {
            boolean loaded = value;
            Function1<? super Boolean, Unit> loadedCallback = onLoadedCallback;
            if (loadedCallback != null) {
                // Loading ends here whatever the result, because false is sent before the value is
                // checked.
                loadedCallback.invoke(Boolean.FALSE);
            }

            // Empty state: the list is hidden and the no-data image is shown in its place, each
            // only if its view can be found.
            if (!loaded) {
                CalendarDetailsFragment fragment = CalendarDetailsFragment.this;
                String tag = fragment.logTag;
                String message = "showNoDataAvailable() is called";
                AppUtils.logMessage(tag, "key", message, "msg", tag, "showNoDataAvailable() is called");
                RecyclerView list = fragment.recyclerView;
                if (list != null) {
                    list.setVisibility(View.GONE);
                }

                ImageView noDataImage = (ImageView) fragment.findCachedView(R.id.img_no_data);
                if (noDataImage != null) {
                    noDataImage.setVisibility(View.VISIBLE);
                }
            } else {
                // Stays null when onViewCreated had no context, and then both adapter updates
                // below are skipped.
                CalendarDetailsAdapter detailsAdapter = adapter;
                if (detailsAdapter != null) {
                    detailsAdapter.activityModel = activityDetails;
                    detailsAdapter.notifyDataSetChanged();
                }

                CalendarDetailsAdapter commentsAdapter = adapter;
                if (commentsAdapter != null) {
                    ReminderInfoModel details = activityDetails;
                    ArrayList<Comment> comments;
                    if (details != null) {
                        comments = details.comments;
                    } else {
                        comments = null;
                    }

                    // With no details or no comment list, the adapter's old comments are left as
                    // they are.
                    if (comments != null) {
                        ArrayList<Comment> adapterComments = commentsAdapter.comments;
                        if (adapterComments != null) {
                            // The adapter list is cleared before the copy, so a repeated fetch
                            // replaces the comments and does not append them twice.
                            adapterComments.clear();
                        }

                        for (Comment comment : comments) {
                            commentsAdapter.comments.add(comment);
                            commentsAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            return Unit.INSTANCE;
        }

        VisibilityCallback() {
            super(1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache keeps views from the destroyed hierarchy from being returned after
        // the view is created again.
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Resolved through the cache; the root view exists here because onCreateView has already
        // returned it.
        this.recyclerView = (RecyclerView) this.findCachedView(R.id.recycler_view);

        String tag = logTag;
        String message = "loadContent() is calle";
        Log.d(tag, message);

        Context context = this.getContext();

        if (context != null) {
            // Built only when a context is available; without one the list gets no layout manager
            // or adapter.
            this.adapter = new CalendarDetailsAdapter(context, new ShareUploadFunction(0, this), new ShareUploadFunction(1, this), new DateRangeCallback(this), NoOpStringAction.instance, this.activityId, this.drawerType);
            // A vertical list, not reversed.
            LinearLayoutManager vertical = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);

            RecyclerView list = this.recyclerView;
            if (list != null) {
                list.setLayoutManager(vertical);
            }

            list = this.recyclerView;
            if (list != null) {
                list.setAdapter(this.adapter);
            }

            (new Handler()).postDelayed(new OverTimeRunnable(this), 300L);
        }
    }

    /**
     * Returns null while the fragment has no root view, before onCreateView or after the view is
     * destroyed.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // The id is boxed as an Integer key, so the same id always reaches the same map entry.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            // A null result from findViewById is stored too, but get then returns null again, so
            // the next call searches the hierarchy once more.
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Requests details for activityDetails.id, or for null when no details are set yet.
     * showLoading is handed to ConditionalDialogCallback. Does nothing while the fragment is
     * detached from an activity.
     */
    public final void triggerFirstFetch(boolean showLoading) {
        String tag = logTag;
        String message = "triggerFirstFetch() is called";
        Log.d(tag, message);

        FragmentActivity activity = getActivity();

        if (activity != null) {
            // A new callback is made for each fetch, and it reads the fragment's fields only when
            // it runs.
            Function1<Boolean, Unit> callback = new VisibilityCallback();

            String webTag = logTag;
            String webMessage = "hitWebService() is called";
            Log.d(webTag, webMessage);

            FragmentActivity host = getActivity();

            if (host != null) {
                String requestTag = logTag;
                String separator = ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>";
                Log.d(requestTag, separator);

                (new ActivityDetailsRequest(new InvitesListingResponseHandler(this, callback), new ConditionalDialogCallback(showLoading, host))).fetchActivityDetails(host, this.activityDetails != null ? activityDetails.id : null);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_calendar_activity_details, container, false);

        // Inflate the layout for this fragment

        return view;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
