/*
 * Reads one reminder and its comments from a server JSON object into flat fields, much like
 * ReminderBase but without the nested activities object or an avatar base. The json argument must
 * not be null: the first field read would throw NullPointerException. Comments are parsed one per
 * array entry, and an entry that is not an object becomes a comment whose fields are all null.
 */
package app.model;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.DateFormatter;

public final class ReminderInfoModel {
    public String id;
    public String userId;
    public String title;
    public String createdFor;
    public String additionalNotes;
    public String utcReminderTime;
    public String utcCreatedOn;
    public String utcUpdatedOn;
    public String firstName;
    public String lastName;
    public ArrayList<Comment> comments = new ArrayList<>();
    public ArrayList<InvitationInfo> invites = new ArrayList<>();
    public String profilePic;

    public ReminderInfoModel() {
        super();
    }

    public ReminderInfoModel(JSONObject json) {
        try {
            String text = "constttt called with json as : " + json;
            Log.d("#mainActivityDetaInfoModel", text);
            this.id = json.optString("id");
            this.userId = json.optString("user_id");
            this.title = json.optString("title");
            this.createdFor = json.optString("created_for");
            this.additionalNotes = json.optString("additional_notes");
            String jsonValue = json.optString("utc_time_for_reminder");
            // The reminder time is DateFormatter's text for today, a space, then the JSON time, so
            // only the time of day comes from the server.
            this.utcReminderTime = DateFormatter.getTodayDateString() + " " + jsonValue;
            json.optString("utc_time_for_reminder");
            this.utcCreatedOn = json.optString("utc_created_on");
            this.utcUpdatedOn = json.optString("utc_updated_on");
            this.firstName = json.optString("first_name");
            this.lastName = json.optString("last_name");
            this.profilePic = json.optString("profile_pic");
            // getJSONArray throws JSONException when comments is present but not an array;
            // sneakyThrow passes it on unchecked, which aborts the whole parse.
            JSONArray jsonComments = json.has("comments") ? json.getJSONArray("comments") : null;
            if (jsonComments != null) {
                int n = jsonComments.length();
                int i = 0;
                while (i < n) {
                    JSONObject comment = jsonComments.optJSONObject(i);
                    this.comments.add(new Comment(comment));
                    ++i;
                }
            }
            json.optInt("max_invites");
            json.optInt("remaining_invites");
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public final String getProfilePic() {
        StringBuilder builder = new StringBuilder("");
        String pic = this.profilePic;
        // Returns the picture path as stored, or empty text when it is null, so callers never get
        // null.
        if (!(pic == null || pic.length() == 0)) {
            builder.append(pic);
        }
        String path = builder.toString();
        return path;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
