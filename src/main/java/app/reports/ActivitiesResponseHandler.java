/*
 * Handles the reply to an activities request made for a CalendarListFragment, as a two-argument
 * Kotlin function taking a success flag and the parsed JSON. The branch is chosen from the JSON
 * alone. A null reply shows a generic error snackbar. A reply with a true "status" turns its
 * "payload.activities" array into ReminderInfoModel objects, switches the fragment between its
 * recycler view and its no-activities image, and passes the list to the stored callback. Any other
 * reply shows the server's "message" in a snackbar.
 */
package app.reports;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.model.ReminderInfoModel;
import app.util.AppUtils;

import com.google.android.material.snackbar.Snackbar;
import com.fentatro.R;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lambda with arity 2 plus Function2 lets Kotlin code call this object as a plain function value.
 */
public final class ActivitiesResponseHandler extends Lambda<Unit> implements Function2<Boolean, JSONObject, Unit> {
    /**
     * Fragment whose log tag, cached views, strings and recycler view are used while handling the
     * reply.
     */
    public final CalendarListFragment fragment;
    /**
     * Receives the built list of ReminderInfoModel objects, but only when the reply's status is
     * true.
     */
    public final Function1 callback;

    @Override
    public Unit invoke(Boolean successValue, JSONObject responseObj) {
        // Unboxing throws a NullPointerException if a null Boolean is passed; after this the flag
        // is only logged and never picks a branch.
        boolean success = successValue;

        String successTag = fragment.logTag;
        AppUtils.logObject("success is : ", success, successTag, "key", "msg", successTag);
        String responseTag = fragment.logTag;
        AppUtils.logObject("responseObj is : ", responseObj, responseTag, "key", "msg", responseTag);

        String message;
        RelativeLayout rootLayout;

        // A missing reply gets the generic error text, shown on the root_parent layout.
        if (responseObj == null) {
            rootLayout = (RelativeLayout) fragment.findCachedView(R.id.root_parent);
            message = fragment.getString(R.string.error_something_went_wrong);
            Snackbar.make(rootLayout, message, Snackbar.LENGTH_SHORT).show();
        } else if (responseObj.optBoolean("status")) {

            // Status true: the list is built and the callback runs even if the payload or its
            // array is missing.
            JSONObject payload = responseObj.optJSONObject("payload");
            Function1 resultCallback = callback;
            CalendarListFragment listFragment = fragment;
            String gatherTag = listFragment.logTag;
            AppUtils.logMessage(gatherTag, "key", "gatherActivitiesData() is called", "msg", gatherTag,
                    "gatherActivitiesData() is called");

            JSONArray activities;

            // With no payload there is no array, which leads to the no-activities branch below.
            if (payload != null) {
                activities = payload.optJSONArray("activities");
            } else {
                activities = null;
            }

            // Created before the branch so the callback always gets a list; it stays empty when
            // there are no activities.
            ArrayList infoList = new ArrayList();

            // A null array and a zero-length array both count as having no activities.
            if (activities != null && activities.length() != 0) {
                String showTag = listFragment.logTag;
                AppUtils.logMessage(showTag, "key", "showActivities() is called", "msg", showTag,
                        "showActivities() is called");
                ViewGroup listView = listFragment.recyclerView;
                if (listView != null) {
                    listView.setVisibility(View.VISIBLE);
                }
                ImageView imgNoActivity = (ImageView) listFragment.findCachedView(R.id.img_no_activities);
                if (imgNoActivity != null) {
                    imgNoActivity.setVisibility(View.GONE);
                }

                // Indices run from 0 up to lastIndex inclusive; with 3 activities, i takes 0, 1, 2
                // and the loop breaks after 2. The length was checked as non-zero, so lastIndex is
                // at least 0 here.
                int lastIndex = activities.length() - 1;
                if (lastIndex >= 0) {
                    int i = 0;

                    while (true) {
                        String roundTag = listFragment.logTag;
                        JSONObject tempPayload = AppUtils.logRoundAndGet("round ", i, roundTag, "key", "msg", roundTag,
                                activities, i);

                        // Null results are skipped, so the list can be shorter than the JSON
                        // array.
                        if (tempPayload != null) {
                            infoList.add(new ReminderInfoModel(tempPayload));
                        }

                        if (i == lastIndex) {
                            break;
                        }

                        ++i;
                    }
                }
                String sizeTag = listFragment.logTag;
                AppUtils.logListSize(infoList, AppUtils.newBuilder("final data size is : "), sizeTag, "key", "msg",
                        sizeTag);

            } else {
                String emptyTag = listFragment.logTag;
                AppUtils.logMessage(emptyTag, "key", "showNoActivitiesAvailable() is called", "msg", emptyTag,
                        "showNoActivitiesAvailable() is called");
                // The recycler view is hidden and the placeholder image shown, each only if
                // present.
                ViewGroup listView = listFragment.recyclerView;
                if (listView != null) {
                    listView.setVisibility(View.GONE);
                }

                ImageView imgNoActivity = (ImageView) listFragment.findCachedView(R.id.img_no_activities);
                if (imgNoActivity != null) {
                    imgNoActivity.setVisibility(View.VISIBLE);
                }
            }

            // Runs for both the filled and the empty case, after the views have been switched.
            resultCallback.invoke(infoList);

        } else {
            // optString gives an empty string when the key is absent, so a snackbar is still
            // shown.
            message = responseObj.optString("message");
            rootLayout = (RelativeLayout) fragment.findCachedView(R.id.root_parent);
            Snackbar.make(rootLayout, message, Snackbar.LENGTH_SHORT).show();
        }
        return Unit.INSTANCE;
    }

    public ActivitiesResponseHandler(CalendarListFragment fragment, Function1 callback) {
        // Declares the arity of 2 that matches invoke's two parameters.
        super(2);
        this.fragment = fragment;
        this.callback = callback;
    }
}
