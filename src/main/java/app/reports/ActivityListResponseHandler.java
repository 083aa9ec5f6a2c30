/*
 * Receives the (ok, JSON) result of an activities request for ActivityListFragment and turns it
 * into UI state and callbacks. The ok flag is only logged: a null response comes first, then the
 * "status" field chooses the branch. On success it stores the share text in AppConfig and builds
 * one ReminderBase per activity entry. It then switches between the list and the empty-state
 * image, and feeds the list, the advertisement and the plan to their listeners in that order. The
 * fragment, listener and filter are fixed when the handler is built.
 */
package app.reports;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.material.snackbar.Snackbar;
import com.fentatro.R;
import com.fentatro.views.DrawerFrame;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui.DialogHelper;
import app.config.AppConfig;
import app.model.AdInfo;
import app.model.PlanInfo;
import app.model.ReminderBase;
import app.util.AppUtils;

public final class ActivityListResponseHandler extends Lambda<Unit> implements Function2<Boolean, JSONObject, Unit> {
    @Override
    /**
     * Handles the activities response: fills the activity list, passes on the advertisement and plan,
     * or shows the error message.
     */
    public Unit invoke(Boolean success, JSONObject response) {
        AppUtils.logObject("success is : ", success, activitiesFragment.logTag, "key", "msg", activitiesFragment.logTag);
        AppUtils.logObject("responseObj is : ", response, activitiesFragment.logTag, "key", "msg", activitiesFragment.logTag);
        Snackbar snackbar;
        String message;
        // A null response shows the generic error text and calls no listener.
        if (response == null) {
            RelativeLayout rootLayout = (RelativeLayout) activitiesFragment.findCachedView(R.id.root_parent);
            // -1 is Snackbar.LENGTH_SHORT, so this error shows only briefly.
            snackbar = Snackbar.make(rootLayout, activitiesFragment.getString(R.string.error_something_went_wrong), -1);
            snackbar.show();
            return Unit.INSTANCE;
        }
        // A false "status" shows the server's "message" instead, and the listeners are not called.
        if (response.optBoolean("status")) {
            // The payload may be absent even when status is true, so every read below checks it
            // for null.
            JSONObject payload = response.optJSONObject("payload");
            // The share text is overwritten on every successful response. It becomes null when
            // there is no payload.
            AppConfig.shareText = payload != null ? payload.optString("share_text") : null;
            Function1 listener = onActivitiesLoaded;
            ActivityListFragment fragment = activitiesFragment;
            DrawerFrame.FilterState filter = section;
            DrawerFrame.FilterState personal = DrawerFrame.FilterState.PERSONAL;
            AppUtils.logMessage(fragment.logTag, "key", "gatherActivitiesData() is called", "msg", fragment.logTag, "gatherActivitiesData() is called");
            // The same user image URL is passed into every ReminderBase built below.
            String imageUrl = payload != null ? payload.optString("user_image_url") : null;
            JSONArray activities = payload != null ? payload.optJSONArray("activities") : null;
            // This raw list collects ReminderBase objects for onActivitiesLoaded. It stays empty
            // when there are no activities.
            ArrayList data = new ArrayList();
            // A present but empty array is handled like a missing one and shows the empty-state
            // image.
            if (activities != null && activities.length() != 0) {
                // The personal-empty flag changes only for the PERSONAL filter. Other filters
                // leave it as it was.
                if (filter == personal) {
                    // DialogHelper.isLoading is static, so this value is seen by every screen that
                    // reads it.
                    DialogHelper.isLoading = false;
                }
                AppUtils.logMessage(fragment.logTag, "key", "showActivities() is called", "msg", fragment.logTag, "showActivities() is called");
                ViewGroup recyclerView = fragment.recyclerView;
                if (recyclerView != null) {
                    recyclerView.setVisibility(View.VISIBLE);
                }
                ImageView imageView = (ImageView) fragment.findCachedView(R.id.img_no_activities);
                if (imageView != null) {
                    imageView.setVisibility(View.GONE);
                }
                int index = 0;
                // The loop runs from 0 to length - 1 inclusive. Entries that come back null are
                // skipped, so data can be shorter than the array.
                int length = activities.length() - 1;
                if (length >= 0) {
                    while (true) {
                        JSONObject activity = AppUtils.logRoundAndGet("round ", index, fragment.logTag, "key", "msg", fragment.logTag, activities, index);
                        if (activity != null) {
                            data.add(new ReminderBase(activity, imageUrl));
                        }
                        // Example: with 3 entries, length is 2 and index takes the values 0, 1 and
                        // 2, and the loop breaks after index 2.
                        if (index == length) {
                            break;
                        }
                        index++;
                    }
                }
                AppUtils.logListSize(data, AppUtils.newBuilder("final data size is : "), fragment.logTag, "key", "msg", fragment.logTag);
            } else {
                AppUtils.logMessage(fragment.logTag, "key", "showNoActivitiesAvailable() is called", "msg", fragment.logTag,
                        "showNoActivitiesAvailable() is called");
                ViewGroup recyclerView2 = fragment.recyclerView;
                if (recyclerView2 != null) {
                    recyclerView2.setVisibility(View.GONE);
                }
                ImageView imageView2 = (ImageView) fragment.findCachedView(R.id.img_no_activities);
                if (imageView2 != null) {
                    imageView2.setVisibility(View.VISIBLE);
                }
                if (filter == personal) {
                    DialogHelper.isLoading = true;
                }
            }
            // This listener is called without a null check and runs in both branches. It receives
            // an empty list when there are no activities.
            listener.invoke(data);
            // The advertisement and plan are handled even when the activity list came back empty.
            JSONObject advertisement = payload != null ? payload.optJSONObject("advertisement") : null;
            // With no advertisement the listener below receives null.
            AdInfo adInfo = advertisement != null ? new AdInfo() : null;
            if (advertisement != null) {
                advertisement.optString("description");
                adInfo.imageUrl = advertisement.optString("add_image");
            }
            // onAdvertisementLoaded is read from the fragment at this point and may be null. When
            // it is set, it runs after the activity listener.
            Function1 adCallback = fragment.onAdvertisementLoaded;
            if (adCallback != null) {
                adCallback.invoke(adInfo);
            }
            // The plan is read from the top level of the response, not from the payload.
            JSONObject pObj = response.optJSONObject("plan");
            if (pObj != null) {
                // onPostSelected is called only when a "plan" object exists. The advertisement
                // callback, by contrast, is called with null when there is no advertisement.
                Function1 cb = fragment.onPostSelected;
                if (cb != null) {
                    cb.invoke(new PlanInfo(pObj));
                }
            }
        } else {
            // optString gives an empty string when "message" is missing, so the snackbar can be
            // blank.
            message = response.optString("message");
            RelativeLayout rootLayout = (RelativeLayout) activitiesFragment.findCachedView(R.id.root_parent);
            snackbar = Snackbar.make(rootLayout, message, -1);
            snackbar.show();
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }

    public final ActivityListFragment activitiesFragment;
    /**
     * Receives the list of ReminderBase objects. It must not be null, because it is invoked
     * without a check.
     */
    public final Function1 onActivitiesLoaded;
    /**
     * The filter the request was made for. Only PERSONAL changes DialogHelper.isLoading.
     */
    public final DrawerFrame.FilterState section;

    public ActivityListResponseHandler(ActivityListFragment fragment, Function1 onActivitiesLoaded, DrawerFrame.FilterState filter) {
        super(2);
        this.activitiesFragment = fragment;
        this.onActivitiesLoaded = onActivitiesLoaded;
        this.section = filter;
    }
}
