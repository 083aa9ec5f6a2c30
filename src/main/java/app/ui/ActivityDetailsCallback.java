/*
 * Handles the reply to a request for one activity's details. A null reply or a false "status"
 * shows a snackbar; a true status parses the payload, builds the invitation and comment lists,
 * then opens a ReactionFragment titled with the activity title and aimed at activityId. The
 * success flag is only logged: the branch is chosen by the response alone. A JSONException from a
 * required array is rethrown unchecked through sneakyThrow, so invoke can still match Function2's
 * signature.
 */
package app.ui;

import android.util.Log;

import app.model.Comment;
import app.model.InvitationInfo;
import app.reports.ReactionFragment;
import app.util.DateFormatter;


import com.google.android.material.snackbar.Snackbar;
import com.fentatro.MainActivity;
import com.fentatro.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ActivityDetailsCallback extends Lambda<Unit> implements Function2<Boolean, JSONObject, Unit> {
    public final MainActivity activity;
    public final String activityId;

    @Override
    public Unit invoke(Boolean success, JSONObject response) {
        try {
            String tag = this.activity.logTag;
            Log.d(tag, "success is : " + success);
            Log.d(tag, "responseObj is : " + response);
            Snackbar snackbar;
            // No response body at all gets the generic error text from resources, since there is
            // no server message to show.
            if (response == null) {
                snackbar = Snackbar.make(this.activity.findViewById(R.id.nav_drawer), this.activity.getString(R.string.error_something_went_wrong), Snackbar.LENGTH_SHORT);
            } else if (response.optBoolean("status")) {
                JSONObject payload = response.optJSONObject("payload");
                // A missing "payload" makes every value derived from it null rather than throwing,
                // except where getJSONArray is used.
                String userImageUrl = payload != null ? payload.optString("user_image_url") : null;
                JSONObject activityJson = payload != null ? payload.optJSONObject("activities") : null;
                String id = activityJson != null ? activityJson.optString("id") : null;
                if (activityJson != null) {
                    activityJson.optString("user_id");
                }
                String title = activityJson != null ? activityJson.optString("title") : null;
                if (activityJson != null) {
                    activityJson.optString("created_for");
                }
                if (activityJson != null) {
                    activityJson.optString("additional_notes");
                }
                String reminderTime = activityJson != null ? activityJson.optString("utc_time_for_reminder") : null;
                DateFormatter.getTodayDateString();
                if (activityJson != null) {
                    activityJson.optString("utc_time_for_reminder");
                }
                if (activityJson != null) {
                    activityJson.optString("utc_created_on");
                }
                if (activityJson != null) {
                    activityJson.optString("utc_updated_on");
                }
                String firstName = activityJson != null ? activityJson.optString("first_name") : null;
                String lastName = activityJson != null ? activityJson.optString("last_name") : null;
                if (activityJson != null) {
                    activityJson.optInt("comments_count");
                }
                String profilePic = activityJson != null ? activityJson.optString("profile_pic") : null;
                if (profilePic != null && profilePic.length() != 0 && userImageUrl != null) {
                    userImageUrl.length();
                }
                ArrayList invites = new ArrayList();
                ArrayList comments = new ArrayList();
                // Unlike the opt* reads, getJSONArray throws JSONException when "invites" is
                // absent or not an array; that aborts the whole success path before any
                // navigation.
                JSONArray invitesJson = payload != null ? payload.getJSONArray("invites") : null;
                if (invitesJson != null) {
                    int length = invitesJson.length();
                    for (int index = 0; index < length; index++) {
                        // optJSONObject returns null for an element that is not an object, and
                        // that null is still passed to InvitationInfo and added.
                        JSONObject inviteJson = invitesJson.optJSONObject(index);
                        invites.add(new InvitationInfo(inviteJson));
                    }
                }
                // Same rule as invites: a missing "comments" array throws instead of yielding an
                // empty list.
                JSONArray commentsJson = payload != null ? payload.getJSONArray("comments") : null;
                if (commentsJson != null) {
                    int commentCount = commentsJson.length();
                    for (int commentIndex = 0; commentIndex < commentCount; commentIndex++) {
                        JSONObject commentJson = commentsJson.optJSONObject(commentIndex);
                        comments.add(new Comment(commentJson));
                    }
                }
                if (payload != null) {
                    payload.optInt("max_invites");
                }
                if (payload != null) {
                    payload.optInt("remaining_invites");
                }
                MainActivity mainActivity = this.activity;
                String actId = this.activityId;
                // Throws if activityId is null, before the fragment is created, so no
                // half-configured screen is pushed.
                Intrinsics.checkNotNullParameter(actId, "actId");
                ReactionFragment reactionFragment = new ReactionFragment();
                reactionFragment.contactName = title;
                reactionFragment.reactionTarget = actId;
                mainActivity.navigateTo(reactionFragment, "REACTION", true);
                this.activity.updateUi(false, title, false, false, false);
                // Returning here skips snackbar.show(), which only the two failure branches reach.
                return Unit.INSTANCE;
            } else {
                // optString gives an empty string when "message" is absent, so the snackbar then
                // shows no text.
                String message = response.optString("message");
                snackbar = Snackbar.make(this.activity.findViewById(R.id.nav_drawer), message, Snackbar.LENGTH_SHORT);
            }
            snackbar.show();
            return Unit.INSTANCE;
        } catch (JSONException e) {
            // sneakyThrow never returns; the throw keyword only tells the compiler that this path
            // ends.
            throw sneakyThrow(e);
        }
    }

    public ActivityDetailsCallback(MainActivity activity, String activityId) {
        // The 2 is the arity given to Kotlin's Lambda, matching invoke's two parameters.
        super(2);
        this.activity = activity;
        this.activityId = activityId;
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at run time, so the cast never fails and the original exception propagates
        // unchanged; the RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
