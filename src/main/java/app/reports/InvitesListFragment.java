package app.reports;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.fentatro.R;

import app.activitydetails.InvitationsAdapter;
import app.api.InvitesListCallbacks;
import app.api.InvitesListFailureAction;
import app.api.InvitesListResponseHandler;
import app.model.ActivityInvitation;
import app.network.ServerProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import app.config.AppConfig;

@SuppressWarnings("All")

public final class InvitesListFragment extends Fragment {

    /**
     * Maps view id to the view found under getView(). It is created lazily by findCachedView and
     * cleared in onDestroyView, so views from an earlier root are not reused.
     */
    public HashMap viewCache;
    public Function1<? super Boolean, Unit> loadingCallback;
    public RecyclerView recyclerView;
    public boolean isLastPage;
    public InvitationsAdapter adapter;
    public String logTag = "#mainInvListing";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_invites_list, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // findCachedView returns null while getView() is null. The null checks below then skip the layout
        // manager and adapter setup.
        recyclerView = (RecyclerView) findCachedView(R.id.recycler_view);

        Log.d(logTag, "loadContent() is calle");

        // When getContext() returns null, setup stops here. The adapter stays null and the first fetch is
        // never posted.
        Context context = getContext();
        if (context == null) {
            return;
        }

        adapter = new InvitationsAdapter(context, new UpdateInvitationAction(this));

        // A vertical list; the items are not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        RecyclerView recyclerView = this.recyclerView;

        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }

        RecyclerView listView = this.recyclerView;
        if (listView != null) {
            listView.setAdapter(this.adapter);
        }

        // The first fetch is posted 300 ms later, through RefreshRunnable, on a Handler bound to
        // the calling thread's looper.
        new Handler().postDelayed(new RefreshRunnable(this), 300L);
    }


    /**
     * A miss searches the root getView() and stores the result even when it is null, so a null entry is
     * searched again on the next call. Nothing is cached while getView() is null.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null)
            this.viewCache = new HashMap();

        View cachedView = (View) this.viewCache.get(id);

        if (cachedView == null) {
            View rootView = this.getView();
            if (rootView == null)
                return null;

            cachedView = rootView.findViewById(id);
            this.viewCache.put(id, cachedView);
        }

        return cachedView;
    }

    /**
     * The order is: loadingCallback gets false, isLastPage is reset, the adapter is emptied,
     * loadingCallback gets true, then the request is sent. No request is sent when getActivity() returns
     * null.
     */
    public final void refreshInvitesList() {

        Log.d(logTag, "triggerFirstFetch() is called");

        Log.d(logTag, "resetScreenData() is called");

        Function1<? super Boolean, Unit> callback = loadingCallback;
        if (callback != null)
            callback.invoke(false);

        this.isLastPage = false;

        Log.d(logTag, new StringBuilder().append("isLastPage is :")
                .append(this.isLastPage).toString());

        InvitationsAdapter adapter = this.adapter;
        if (adapter != null) {
            // Items are taken from the front one at a time while adapter.getItemCount() is above zero. Each
            // removal is reported with adapter.notifyItemRemoved(pos).
            while (adapter.getItemCount() > 0) {
                ActivityInvitation firstItem = adapter.invitations.get(0);
                int pos = CollectionsKt.indexOf(adapter.invitations, firstItem);
                if (pos > -1) {
                    adapter.invitations.remove(pos);
                    adapter.notifyItemRemoved(pos);
                }
            }
        }

        RecyclerView.Adapter observedAdapter = this.adapter;
        if (observedAdapter != null) {
            observedAdapter.notifyDataSetChanged();
        }

        callback = loadingCallback;
        if (callback != null)
            callback.invoke(true);

        // Receives the fetched list. An empty list sets isLastPage and shows a snackbar, and the
        // adapter is left as it is. Otherwise each item is appended and reported with notifyItemInserted at its new
        // last index.
        class InvitesLoadedCallback extends Lambda<Unit> implements Function1<ArrayList<ActivityInvitation>, Unit> {

            InvitesLoadedCallback() {
                super(1);
            }

            @Override
            public Unit invoke(ArrayList<ActivityInvitation> invitations) {
                Function1<? super Boolean, Unit> callback = loadingCallback;
                if (callback != null)
                    callback.invoke(false);


                if (invitations.size() == 0) {
                    isLastPage = true;
                    RelativeLayout rootView = (RelativeLayout) findCachedView(R.id.root_parent);
                    // Once the user has left the screen there is no view to show it in.
                    if (rootView == null) {
                        return Unit.INSTANCE;
                    }
                    String message = getString(R.string.There_are_currently);
                    Snackbar snackbar = Snackbar.make(rootView, message, Snackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    if (snackbarView != null) {
                        // Lets a long message wrap to up to five lines.
                        TextView textView = snackbarView.findViewById(com.fentatro.R.id.snackbar_text);
                        if (textView != null)
                            textView.setMaxLines(5);
                    }

                    snackbar.show();
                } else {
                    InvitationsAdapter invitationsAdapter = InvitesListFragment.this.adapter;
                    if (invitationsAdapter != null) {
                        // Cleared before appending, so no earlier selection index carries over to
                        // the new items.
                        invitationsAdapter.selectedPosition = -1;
                        Iterator iterator = invitations.iterator();

                        while (iterator.hasNext()) {
                            ActivityInvitation invitation = (ActivityInvitation) iterator.next();
                            invitationsAdapter.invitations.add(invitation);
                            invitationsAdapter.notifyItemInserted(invitationsAdapter.invitations.size() - 1);
                        }
                    }


                    InvitationsAdapter before = InvitesListFragment.this.adapter;
                    Log.d(logTag, new StringBuilder().append("memoriesAdapter items length before footer is : ")
                            .append((before != null) ? Integer.valueOf(before.getItemCount()) : null).toString());

                    InvitationsAdapter after = InvitesListFragment.this.adapter;
                    Log.d(logTag, new StringBuilder().append("memoriesAdapter items length after footer is : ")
                            .append((after != null) ? Integer.valueOf(after.getItemCount()) : null).toString());

                }

                return Unit.INSTANCE;
            }
        }

        Function1<ArrayList<ActivityInvitation>, Unit> onInvitesLoaded = new InvitesLoadedCallback();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            InvitesListCallbacks callbacks = new InvitesListCallbacks(
                    new InvitationsResponseHandler(this, onInvitesLoaded), new ProgressDialogToggle(activity));
            // A plain GET with an empty parameter map and no query string: the whole list is
            // fetched each time.
            StringBuilder url = new StringBuilder(AppConfig.serverUrl + "/api/invitation-listing");
            Function1<Boolean, Unit> loaderCallback = callbacks.callback;
            if (loaderCallback != null)
                loaderCallback.invoke(true);

            ServerProcessor processor = new ServerProcessor(activity);
            String urlString = url.toString();
            // The request is sent with the token stored under "token_authorization" in the private
            // "TRACK_FILE_ASSESS" preferences.
            String token = activity.getSharedPreferences("TRACK_FILE_ASSESS", Context.MODE_PRIVATE)
                    .getString("token_authorization", "");
            processor.request(urlString, new HashMap<>(), ServerProcessor.HttpMethod.GET,
                    ServerProcessor.EncodingType.JSON, true, token,
                    new InvitesListResponseHandler(callbacks),
                    new InvitesListFailureAction(callbacks, activity),
                    ServerProcessor.RequestIntent.DEFAULT);
        }

    }

}
