/*
 * Handles the reply to a resources request for a ResourceListFragment. A null reply shows a
 * generic error snackbar. A reply whose status is true is turned into a list of ResourceCategory
 * objects and passed to onResourcesLoaded. Any other reply shows the server's message. On success
 * it also switches between the resource RecyclerView and the img_no_resource image, depending on
 * whether the categories array has entries.
 */
package app.reports;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.fentatro.R;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.ResourceCategory;
import app.util.AppUtils;

public final class ResourcesResponseHandler extends Lambda<Unit> implements Function2<Boolean, JSONObject, Unit> {

    /**
     * Handles the resources response: fills the resource category list or shows the error message.
     */
    @Override
    public Unit invoke(Boolean success, JSONObject response) {
        String message;
        Snackbar snackbar;
        RelativeLayout rootLayout;
        AppUtils.logObject("success is : ", success, resourcesFragment.logTag, "key", "msg", resourcesFragment.logTag);
        AppUtils.logObject("responseObj is : ", response, resourcesFragment.logTag, "key", "msg", resourcesFragment.logTag);
        // A null reply ends here with the generic error text; the success flag is only logged.
        if (response == null) {
            RelativeLayout relativeLayout = (RelativeLayout) resourcesFragment.findCachedView(R.id.root_parent);
            snackbar = Snackbar.make(relativeLayout, resourcesFragment.getString(R.string.error_something_went_wrong), Snackbar.LENGTH_SHORT);
            snackbar.show();
            return Unit.INSTANCE;
        }
        // optBoolean treats a missing status as false, which leads to the message branch at the
        // end.
        if (response.optBoolean("status")) {
            JSONObject payload = response.optJSONObject("payload");
            // The listener is captured before parsing and is called once, with the list, whether
            // or not it is empty.
            Function1 listener = onResourcesLoaded;
            ResourceListFragment fragment = resourcesFragment;
            AppUtils.logMessage(fragment.logTag, "key", "gatherResourceData() is called", "msg", fragment.logTag, "gatherResourceData() is called");
            // A missing payload or categories array yields null, which leads to the no-resources
            // branch.
            JSONArray categories = payload != null ? payload.optJSONArray("categories") : null;
            ArrayList data = new ArrayList();
            // A non-empty array shows the list and hides the placeholder image; an empty or
            // missing one does the reverse.
            if (categories != null && categories.length() != 0) {
                Log.d(fragment.logTag, "showResources() is called");
                RecyclerView recyclerView = (RecyclerView) fragment.findCachedView(R.id.resourceRecycle);
                if (recyclerView != null) {
                    recyclerView.setVisibility(View.VISIBLE);
                }
                ImageView imageView = (ImageView) fragment.findCachedView(R.id.img_no_resource);
                if (imageView != null) {
                    imageView.setVisibility(View.GONE);
                }
                // Walks indices 0 through length inclusive; with three categories, length is 2 and
                // the loop reads 0, 1 and 2, then breaks when index equals 2.
                int index = 0;
                int length = categories.length() - 1;
                if (length >= 0) {
                    while (true) {
                        // AppUtils.logRoundAndGet supplies the element at index; a null result is
                        // skipped, so data can be shorter than the array.
                        JSONObject category = AppUtils.logRoundAndGet("round ", index, fragment.logTag, "key", "msg", fragment.logTag, categories, index);
                        if (category != null) {
                            data.add(new ResourceCategory(category));
                        }
                        if (index == length) {
                            break;
                        }
                        index++;
                    }
                }
                AppUtils.logListSize(data, AppUtils.newBuilder("final data size is : "), fragment.logTag, "key", "msg", fragment.logTag);
            } else {
                // No categories leaves data empty, and the listener still gets that empty list.
                Log.d(fragment.logTag, "showNoResourceAvailable() is called");
                RecyclerView recyclerView = (RecyclerView) fragment.findCachedView(R.id.resourceRecycle);
                if (recyclerView != null) {
                    recyclerView.setVisibility(View.GONE);
                }
                ImageView imageView = (ImageView) fragment.findCachedView(R.id.img_no_resource);
                if (imageView != null) {
                    imageView.setVisibility(View.VISIBLE);
                }
            }
            listener.invoke(data);
            return Unit.INSTANCE;
        }
        // A status that is not true shows the server's message text in a snackbar on root_parent.
        message = response.optString("message");
        rootLayout = (RelativeLayout) resourcesFragment.findCachedView(R.id.root_parent);
        snackbar = Snackbar.make(rootLayout, message, Snackbar.LENGTH_SHORT);
        snackbar.show();
        return Unit.INSTANCE;
    }

    /**
     * The fragment whose views are toggled and whose logTag is used for logging.
     */
    public final ResourceListFragment resourcesFragment;
    /**
     * Receives the parsed ResourceCategory list; it is called without a null check.
     */
    public final Function1 onResourcesLoaded;

    public ResourcesResponseHandler(ResourceListFragment fragment, Function1 onResourcesLoaded) {
        super(2);
        this.resourcesFragment = fragment;
        this.onResourcesLoaded = onResourcesLoaded;
    }
}
