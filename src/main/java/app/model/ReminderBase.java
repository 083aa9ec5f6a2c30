/*
 * Holds the common fields of a reminder read from a server JSON object, plus an avatar URL built
 * from a picture base path. A null json leaves the text fields null.
 */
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

    public ReminderBase(JSONObject json, String profilePicBase) {
        this.id = json != null ? json.optString("id") : null;
        this.userId = json != null ? json.optString("user_id") : null;
        this.title = json != null ? json.optString("title") : null;
        this.createdFor = json != null ? json.optString("created_for") : null;
        this.additionalNotes = json != null ? json.optString("additional_notes") : null;
        String dateTime = json != null ? json.optString("utc_time_for_reminder") : null;
        // DateFormatter's text for today is put before the JSON time, joined by a space. With a
        // null json the time part becomes the text null.
        this.utcReminderTime = DateFormatter.getTodayDateString() + " " + dateTime;
        if (json != null) {
            json.optString("utc_time_for_reminder");
        }
        this.utcCreatedOn = json != null ? json.optString("utc_created_on") : null;
        this.utcUpdatedOn = json != null ? json.optString("utc_updated_on") : null;
        this.firstName = json != null ? json.optString("first_name") : null;
        this.lastName = json != null ? json.optString("last_name") : null;
        // optInt gives 0 when the key is missing or not a number; only a null json leaves the
        // count null.
        this.commentsCount = json != null ? json.optInt("comments_count") : null;
        String profilePic = json != null ? json.optString("profile_pic") : null;
        boolean picEmpty = (profilePic == null || profilePic.length() == 0);
        boolean baseEmpty = (profilePicBase == null || profilePicBase.length() == 0);
        // avatarUrl is set only when both parts are non-empty, and otherwise stays null. Example:
        // base b/ and picture p.png give b/p.png.
        if (!picEmpty && !baseEmpty) {
            this.avatarUrl = profilePicBase + profilePic;
        }
    }
}
