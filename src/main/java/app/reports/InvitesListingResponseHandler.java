/*
 * Receives the listing response for CalendarDetailsFragment and reports the outcome to callback
 * only as a boolean. A null response or a false "status" shows a snackbar on root_parent and
 * passes false; the error text is generic for the first and the server's "message" for the second.
 * On success the "invites" array becomes InvitationInfo objects stored on owner.activityDetails.
 * The user image from the payload is copied onto the comments already held there, and true is
 * passed. The parsed data reaches the owner only through activityDetails, never through the
 * callback.
 */
package app.reports;

import android.util.Log;

import com.google.android.material.snackbar.Snackbar;
import com.fentatro.R;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.Comment;
import app.model.InvitationInfo;
import app.model.ReminderInfoModel;
import app.util.DateFormatter;

@SuppressWarnings("All")
public final class InvitesListingResponseHandler extends Lambda<Unit> implements Function2<Boolean, JSONObject, Unit> {

    @Override
    public Unit invoke(Boolean successValue, JSONObject response) {
        try {
            // successValue must not be null, because it is unboxed. A JSONException from parsing leaves
            // unwrapped, and callback is not called.
            this.handleResponse(successValue.booleanValue(), response);
        } catch (JSONException e) {
            throw rethrow(e);
        }
        return Unit.INSTANCE;
    }

    private void handleResponse(boolean success, JSONObject responseObj) throws JSONException {

        Log.d(this.owner.logTag, "success is : " + success);
        Log.d(this.owner.logTag, "responseObj is : " + responseObj);

        if (responseObj == null) {
            // findCachedView gives null once the fragment has no view, and Snackbar.make needs a
            // view to find a parent, so the callback below is reached only while the view exists.
            Snackbar snackbar = Snackbar.make(this.owner.findCachedView(R.id.root_parent), this.owner.getString(R.string.error_something_went_wrong), Snackbar.LENGTH_SHORT);
            snackbar.show();
            this.callback.invoke(false);
        } else {
            // A missing or non-boolean "status" reads as false and takes the error branch.
            if (responseObj.optBoolean("status")) {
                // When "payload" is missing or not an object, this is null. Every value read from
                // it below then stays null, or 0 for the comment count, and the invites list stays
                // empty.
                JSONObject payload = responseObj.optJSONObject("payload");

                String currentUserImage = null;
                if (payload != null) {
                    // optString returns "" for an absent key, so currentUserImage is null only
                    // when payload itself is null.
                    currentUserImage = payload.optString("user_image_url");
                }

                JSONObject activities = null;
                if (payload != null) {
                    activities = payload.optJSONObject("activities");
                }

                String activityId = null;
                if (activities != null) {
                    activityId = activities.optString("id");
                }

                String userId = null;
                if (activities != null) {
                    userId = activities.optString("user_id");
                }

                String title;

                if (activities != null) {
                    title = activities.optString("title");
                } else {
                    title = null;
                }

                String place = null;
                if (activities != null) {
                    place = activities.optString("created_for");
                }

                String description = null;
                if (activities != null) {
                    description = activities.optString("additional_notes");
                }

                if (activities != null) {
                    activities.optString("utc_time_for_reminder");
                }

                DateFormatter.getTodayDateString();

                String dateTimeZone = null;
                if (activities != null) {
                    dateTimeZone = activities.optString("utc_time_for_reminder");
                }

                String created = null;
                if (activities != null) {
                    created = activities.optString("utc_created_on");
                }

                String updated = null;
                if (activities != null) {
                    updated = activities.optString("utc_updated_on");
                }

                String currentUserFirstName = null;
                if (activities != null) {
                    currentUserFirstName = activities.optString("first_name");
                }

                String currentUserLastName = null;
                if (activities != null) {
                    currentUserLastName = activities.optString("last_name");
                }

                String currentUserProfileImg;


                int commentsCount = 0;
                if (activities != null) {
                    commentsCount = activities.optInt("comments_count");
                }

                if (activities != null) {
                    currentUserProfileImg = activities.optString("profile_pic");
                } else {
                    currentUserProfileImg = null;
                }

                if (currentUserProfileImg != null && currentUserProfileImg.length() != 0 && currentUserImage != null) {
                    currentUserImage.length();
                }

                ArrayList<InvitationInfo> invitesList = new ArrayList<>();

                ArrayList<Comment> commentsList = new ArrayList<>();

                // Like the opt calls above, optJSONArray gives null when "invites" or "comments" is
                // absent or is not an array, and that list stays empty.
                JSONArray invitesArray = payload != null ? payload.optJSONArray("invites") : null;

                if (invitesArray != null) {
                    int count = invitesArray.length();
                    for (int index = 0; index < count; ++index) {
                        // A non-object entry gives null here, and that null is passed on to
                        // InvitationInfo as it is.
                        JSONObject object = invitesArray.optJSONObject(index);
                        InvitationInfo invite = new InvitationInfo(object);
                        invitesList.add(invite);
                    }
                }

                JSONArray commentsArray = payload != null ? payload.optJSONArray("comments") : null;

                if (commentsArray != null) {
                    int count = commentsArray.length();
                    for (int index = 0; index < count; ++index) {
                        JSONObject object = commentsArray.optJSONObject(index);
                        Comment comment = new Comment(object);
                        commentsList.add(comment);
                    }
                }

                // optInt yields 0 for a missing key, so these are null only without a payload;
                // they are only logged.
                Integer maxInvites = (payload != null) ? payload.optInt("max_invites") : null;

                Integer remainingInvites = (payload != null) ? payload.optInt("remaining_invites") : null;


                ReminderInfoModel event = this.owner.activityDetails;
                if (event != null) {
                    // The owner's list is replaced rather than extended, so a reply without
                    // "invites" leaves it empty.
                    event.invites = invitesList;
                }

                // put the current user's image on every comment
                if (currentUserImage != null && currentUserImage.length() != 0) {
                    // This walks the comments already on activityDetails, not commentsList parsed
                    // above. It is skipped when the image is null or "", and also when
                    // activityDetails or its comments are missing.
                    ReminderInfoModel details = this.owner.activityDetails;
                    ArrayList<Comment> comments;
                    if (details != null) {
                        comments = details.comments;
                    } else {
                        comments = null;
                    }

                    if (comments != null && comments.size() > 0) {
                        Iterator<Comment> commentIterator = comments.iterator();

                        while (commentIterator.hasNext()) {
                            Comment comment = commentIterator.next();
                            comment.pathBase = currentUserImage;
                        }
                    }
                }

                Log.d(this.owner.logTag, "invites array is : " + invitesList);
                Log.d(this.owner.logTag, "max invites are : " + maxInvites);
                Log.d(this.owner.logTag, "remaining Invites are : " + remainingInvites);
                // Only true is passed; callers read the result from owner.activityDetails.
                this.callback.invoke(true);
            } else {
                // On a false status, a missing "message" gives "" and the snackbar shows empty
                // text.
                String message = responseObj.optString("message");
                Snackbar snackbar = Snackbar.make(this.owner.findCachedView(R.id.root_parent), message, Snackbar.LENGTH_SHORT);
                snackbar.show();
                this.callback.invoke(false);
            }
        }
    }

    public InvitesListingResponseHandler(CalendarDetailsFragment owner, Function1 callback) {
        // callback is a raw Function1, invoked with a Boolean on every path that finishes without
        // throwing.
        super(2);
        this.owner = owner;
        this.callback = callback;
    }

    // rethrows checked exceptions unchanged
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast throws the JSONException unchanged, and the RuntimeException return type
        // lets invoke write "throw rethrow(e)".
        throw (T) thrown;
    }

    public final CalendarDetailsFragment owner;
    public final Function1 callback;
}
