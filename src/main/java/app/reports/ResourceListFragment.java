/*
 * Shows resource categories in a RecyclerView and loads them from the server. onViewCreated builds
 * a CategoryAdapter and posts a FetchRunnable that calls fetchResources after 300 ms.
 * fetchResources clears the list, toggles the optional loadingCallback and sends a GET to the
 * get-resources endpoint with a stored token. A local callback then fills the adapter with the
 * categories, or shows a snackbar when none arrive. findCachedView serves view lookups from
 * viewCache, which onDestroyView empties.
 */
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

import java.util.ArrayList;
import java.util.HashMap;

import app.activitydetails.CategoryAdapter;
import app.api.DeleteCallbacks;
import app.api.DeleteFailureAction;
import app.api.DeleteResponseHandler;
import app.model.ResourceCategory;
import app.network.ServerProcessor;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import app.config.AppConfig;

public final class ResourceListFragment extends Fragment {
    /**
     * Maps view ids, boxed as Integer, to the View found for them; filled lazily by
     * findCachedView.
     */
    public HashMap viewCache;

    /**
     * Created in onViewCreated, so it is null until then and stays null if no context was
     * available; every use below checks for null.
     */
    public CategoryAdapter adapter;

    /**
     * Optional loading-indicator hook: fetchResources calls it with false, then with true before
     * the request, and the loaded callback calls it with false again.
     */
    public Function1<? super Boolean, Unit> loadingCallback;
    public String logTag = "#mainResources";


    @Override
    public void onDestroyView() {
        // Clears the view cache so later lookups go back to getView() instead of returning views from an
        // earlier layout.
        super.onDestroyView();
        HashMap hashMap = viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        String tag = logTag;
        Log.d(tag, "loadContent() is called");
        Context context = getContext();
        // Without a context nothing is set up and no fetch is posted.
        if (context != null) {
            adapter = new CategoryAdapter(context);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
            RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.resourceRecycle);
            if (recyclerView != null) {
                recyclerView.setLayoutManager(linearLayoutManager);
            }
            // This second lookup of the same id is answered from viewCache.
            recyclerView = (RecyclerView) findCachedView(R.id.resourceRecycle);
            if (recyclerView != null) {
                recyclerView.setAdapter(adapter);
            }
            // The no-argument Handler uses the calling thread's looper, so fetchResources runs on
            // that thread after onViewCreated has returned.
            new Handler().postDelayed(new FetchRunnable(this), 300L);
        }
    }

    // Looks up views by id once and caches them until the view is destroyed
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(Integer.valueOf(id));
        // A null lookup result is stored but still reads as missing, so it is searched again on
        // the next call. With getView() null nothing is stored.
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

    /**
     * Resets the list and requests categories from the server. The steps run in order: hide
     * loading, clear the adapter's data, show loading, then build the callbacks and send the
     * request. ResourcesLoadedCallback is passed inside DeleteCallbacks to the request's response
     * handler.
     */
    public final void fetchResources() {
        String str = logTag;
        Log.d(str, "triggerFirstFetch() is called");
        String resetTag = logTag;
        Log.d(resetTag, "resetScreenData() is called");

        Function1<? super Boolean, Unit> loadingCallback = this.loadingCallback;
        if (loadingCallback != null) {
            loadingCallback.invoke(Boolean.FALSE);
        }
        CategoryAdapter categoryAdapter = adapter;
        if (categoryAdapter != null) {
            // The existing list is cleared in place, so old rows disappear before the request
            // starts rather than staying on screen until the reply.
            categoryAdapter.categories.clear();
            categoryAdapter.notifyDataSetChanged();
        }
        RecyclerView.Adapter recyclerAdapter = adapter;
        if (recyclerAdapter != null) {
            recyclerAdapter.notifyDataSetChanged();
        }
        Function1<? super Boolean, Unit> showLoading = this.loadingCallback;
        if (showLoading != null) {
            showLoading.invoke(Boolean.TRUE);
        }

        // Local callback that reaches the fragment through ResourceListFragment.this, so results
        // go to the fragment that started the fetch.
        final class ResourcesLoadedCallback extends Lambda<Unit> implements Function1<ArrayList<ResourceCategory>, Unit> {
            @Override
            public Unit invoke(ArrayList<ResourceCategory> categories) {
                Function1<? super Boolean, Unit> loadingCallback = ResourceListFragment.this.loadingCallback;
                if (loadingCallback != null) {
                    loadingCallback.invoke(Boolean.FALSE);
                }
                // An empty result leaves the list empty and explains it in a long snackbar whose
                // text may wrap to five lines.
                if (categories.size() == 0) {
                    RelativeLayout relativeLayout = (RelativeLayout) ResourceListFragment.this.findCachedView(R.id.root_parent);
                    // Once the user has left the screen there is no view to show it in.
                    if (relativeLayout == null) {
                        return Unit.INSTANCE;
                    }
                    String message = ResourceListFragment.this.getString(R.string.noResources);
                    Snackbar snackbar = Snackbar.make(relativeLayout, message, Snackbar.LENGTH_LONG);
                    View view = snackbar.getView();
                    if (view != null) {
                        TextView textView = view.findViewById(R.id.snackbar_text);
                        if (textView != null) {
                            textView.setMaxLines(5);
                        }
                    }
                    snackbar.show();
                } else {

                    CategoryAdapter categoryAdapter = ResourceListFragment.this.adapter;
                    if (categoryAdapter != null) {
                        // The adapter now holds the received list object itself, so later changes
                        // to that list show through the adapter.
                        categoryAdapter.categories = categories;
                        categoryAdapter.notifyDataSetChanged();
                    }
                    String logTag = ResourceListFragment.this.logTag;
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("memoriesAdapter items length before footer is : ");
                    CategoryAdapter adapterNow = ResourceListFragment.this.adapter;
                    stringBuilder.append(adapterNow != null ? Integer.valueOf(adapterNow.getItemCount()) : null);
                    Log.d(logTag, stringBuilder.toString());
                }
                return Unit.INSTANCE;
            }

            ResourcesLoadedCallback() {
                super(1);
            }
        }

        ResourcesLoadedCallback onLoadedCallback = new ResourcesLoadedCallback();
        // Without an attached activity no request is sent.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            DeleteCallbacks deleteCallbacks = new DeleteCallbacks(new ResourcesResponseHandler(this, onLoadedCallback), new LoadingDialogCallback(activity));
            // The URL is the configured server base plus the resource path.
            str = AppConfig.serverUrl + "/api/get-resources";
            StringBuilder stringBuilder = new StringBuilder(str);

            Function1<Boolean, Unit> completionCallback = deleteCallbacks.completionCallback;
            if (completionCallback != null) {
                // DeleteCallbacks' completionCallback, when set, gets true before the request is
                // sent.
                completionCallback.invoke(Boolean.TRUE);
            }

            ServerProcessor serverProcessor = new ServerProcessor(activity);
            // The auth token comes from the private TRACK_FILE_ASSESS preferences under
            // token_authorization.
            String token = activity.getSharedPreferences("TRACK_FILE_ASSESS", Context.MODE_PRIVATE).getString("token_authorization", "");
            // Sends a GET with an empty parameter map and JSON encoding. DeleteResponseHandler and
            // DeleteFailureAction get the same DeleteCallbacks, so both reply and failure report
            // through one set of callbacks.
            serverProcessor.request(stringBuilder.toString(), new HashMap(), ServerProcessor.HttpMethod.GET, ServerProcessor.EncodingType.JSON, true,
                    token, new DeleteResponseHandler(deleteCallbacks), new DeleteFailureAction(deleteCallbacks, activity), ServerProcessor.RequestIntent.DEFAULT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.layout_resource_list, container, false);
    }
}
