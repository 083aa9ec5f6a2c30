package app.model;

import org.json.JSONObject;

import app.util.DateFormatter;

public class ReminderBase {
    public String id;
    public String userId;
    public String title;
    public String createdFor;
    public String additionalNotes;
    public String utcReminderTime;
    public String utcCreatedOn;
    public String utcUpdatedOn;
    public String avatarUrl;
    public String firstName;
    public String lastName;
    public Integer commentsCount;

    public ReminderBase() {
    }

    public ReminderBase(JSONObject jSONObjectActivities, String profilePicBase) {
        this.id = jSONObjectActivities != null ? jSONObjectActivities.optString("id") : null;
        this.userId = jSONObjectActivities != null ? jSONObjectActivities.optString("user_id") : null;
        this.title = jSONObjectActivities != null ? jSONObjectActivities.optString("title") : null;
        this.createdFor = jSONObjectActivities != null ? jSONObjectActivities.optString("created_for") : null;
        this.additionalNotes = jSONObjectActivities != null ? jSONObjectActivities.optString("additional_notes") : null;
        String dateTime = jSONObjectActivities != null ? jSONObjectActivities.optString("utc_time_for_reminder") : null;
        this.utcReminderTime = DateFormatter.getTodayDateString2() + " " + dateTime;
        if (jSONObjectActivities != null) {
            jSONObjectActivities.optString("utc_time_for_reminder");
        }
        this.utcCreatedOn = jSONObjectActivities != null ? jSONObjectActivities.optString("utc_created_on") : null;
        this.utcUpdatedOn = jSONObjectActivities != null ? jSONObjectActivities.optString("utc_updated_on") : null;
        this.firstName = jSONObjectActivities != null ? jSONObjectActivities.optString("first_name") : null;
        this.lastName = jSONObjectActivities != null ? jSONObjectActivities.optString("last_name") : null;
        this.commentsCount = jSONObjectActivities != null ? jSONObjectActivities.optInt("comments_count") : null;
        String profilePic = jSONObjectActivities != null ? jSONObjectActivities.optString("profile_pic") : null;
        boolean avatayIsEmpty = (profilePic == null || profilePic.length() == 0);
        boolean baseEmpty = (profilePicBase == null || profilePicBase.length() == 0);
        if (!avatayIsEmpty && !baseEmpty) {
            this.avatarUrl = profilePicBase + profilePic;
        }
    }
}
