/*
 * Receives the success flag and the JSON reply of the invite lookup and routes the reply to one of
 * three outcomes. When status is true, it builds ReminderDetails from the payload, stores its
 * invites on the fragment, sets each comment's image base, logs the invite counts and passes the
 * details to callback. When status is false or absent, it shows the reply's message in a snackbar
 * on root_parent.
 */
package app.reports;

import android.util.Log;
import android.widget.RelativeLayout;

import com.google.android.material.snackbar.Snackbar;
import com.fentatro.R;

import org.json.JSONObject;

import app.model.ReminderDetails;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Handles the invite lookup reply for DetailsFragment. The success flag is only logged; the
 * branch taken depends on responseObj alone.
 */
public final class InviteResultHandler extends Lambda<Unit> implements Function2<Boolean, JSONObject, Unit> {
    public final DetailsFragment fragment;
    public final Function1 callback;

    @Override
    public Unit invoke(Boolean success, JSONObject responseObj) {
        String successTag = fragment.logTag;
        Log.d(successTag, "success is : " + success);
        String responseTag = fragment.logTag;
        Log.d(responseTag, "responseObj is : " + responseObj);
        // A null reply shows a generic short snackbar. Any exception
        // here is printed, not rethrown.
        if (responseObj == null) {
            try {
                RelativeLayout relativeLayout = (RelativeLayout) fragment.findCachedView(R.id.root_parent);
                Snackbar.make(relativeLayout, fragment.getString(R.string.error_something_went_wrong), Snackbar.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (responseObj.optBoolean("status")) {
            JSONObject payload = responseObj.optJSONObject("payload");
            // payload is null when the reply has no object under that key, and ReminderDetails
            // then gets a null image base.
            ReminderDetails reminderDetails = new ReminderDetails(payload, payload != null ? payload.optString("user_image_url") : null);
            // fragment.invites is set before callback runs, so the callback already sees the new
            // invites on the fragment.
            fragment.invites = reminderDetails.invites;
            // Each comment's avatar is the response's image URL base plus its profile_pic.
            for (app.model.Comment comment : reminderDetails.comments) {
                comment.pathBase = payload.optString("user_image_url");
            }
            String invitesTag = fragment.logTag;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("invites array is : ");
            stringBuilder.append(reminderDetails.invites);
            Log.d(invitesTag, stringBuilder.toString());
            String maxTag = fragment.logTag;
            StringBuilder sb = new StringBuilder();
            sb.append("max invites are : ");
            sb.append(reminderDetails.maxInvites);
            Log.d(maxTag, sb.toString());
            String remainingTag = fragment.logTag;
            Log.d(remainingTag, "remaining Invites are : " + reminderDetails.remainingInvites);
            // callback runs only on this branch; null or failed replies never reach it.
            callback.invoke(reminderDetails);
        } else {
            String message = responseObj.optString("message");
            RelativeLayout rootLayout = (RelativeLayout) fragment.findCachedView(R.id.root_parent);
            Snackbar.make(rootLayout, message, Snackbar.LENGTH_SHORT).show();
        }
        return Unit.INSTANCE;
    }

    public InviteResultHandler(DetailsFragment fragment, Function1 callback) {
        // Lambda's constructor gets the arity, two for this two-argument function.
        super(2);
        this.fragment = fragment;
        this.callback = callback;
    }
}
