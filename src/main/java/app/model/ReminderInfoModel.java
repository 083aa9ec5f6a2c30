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

    public ReminderInfoModel(JSONObject jSONObjectActivities) {
        try {
            String text = "constttt called with json as : " + jSONObjectActivities;
            Log.d("#mainActivityDetaInfoModel", text);
            this.id = jSONObjectActivities.optString("id");
            this.userId = jSONObjectActivities.optString("user_id");
            this.title = jSONObjectActivities.optString("title");
            this.createdFor = jSONObjectActivities.optString("created_for");
            this.additionalNotes = jSONObjectActivities.optString("additional_notes");
            String jsonValue = jSONObjectActivities.optString("utc_time_for_reminder");
            this.utcReminderTime = DateFormatter.getTodayDateString2() + " " + jsonValue;
            jSONObjectActivities.optString("utc_time_for_reminder");
            this.utcCreatedOn = jSONObjectActivities.optString("utc_created_on");
            this.utcUpdatedOn = jSONObjectActivities.optString("utc_updated_on");
            this.firstName = jSONObjectActivities.optString("first_name");
            this.lastName = jSONObjectActivities.optString("last_name");
            this.profilePic = jSONObjectActivities.optString("profile_pic");
            JSONArray jsonComments = jSONObjectActivities.has("comments") ? jSONObjectActivities.getJSONArray("comments") : null;
            if (jsonComments != null) {
                int n = jsonComments.length();
                int i = 0;
                while (i < n) {
                    JSONObject localJSONObject = jsonComments.optJSONObject(i);
                    this.comments.add(new Comment(localJSONObject));
                    ++i;
                }
            }
            jSONObjectActivities.optInt("max_invites");
            jSONObjectActivities.optInt("remaining_invites");
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public final String getProfilePic() {
        StringBuilder localStringBuilder = new StringBuilder("");
        String pic = this.profilePic;
        if (!(pic == null || pic.length() == 0)) {
            localStringBuilder.append(pic);
        }
        String name = localStringBuilder.toString();
        return name;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
