/*
 * Holds one comment on an activity, filled either from a server JSON object or directly from its
 * parts, and turns its name fields into display text. The JSON constructor leaves every field null
 * when json is null and reads empty text for each missing key. No constructor sets pathBase, and
 * the JSON one never sets displayName.
 */
package app.model;

import java.util.Locale;

import org.json.JSONObject;

public class Comment {
    public String activityId;
    public String comment;
    public String type;
    public String firstName;
    public String lastName;
    public String name;
    public String pathBase;
    public String createdOn;
    public String profilePic;
    public String displayName;

    public Comment() {
    }

    public Comment(String activityId, String body, String displayName, String type) {
        this.activityId = activityId;
        this.comment = body;
        this.displayName = displayName;
        this.type = type;
    }

    public Comment(JSONObject json) {
        if (json != null) {
            json.optString("id");
            this.activityId = json.optString("activity_id");
            json.optString("user_id");
            this.comment = json.optString("comment");
            this.type = json.optString("type");
            this.createdOn = json.optString("utc_created_on");
            this.firstName = json.optString("first_name");
            this.lastName = json.optString("last_name");
            this.name = json.optString("name");
            this.profilePic = json.optString("profile_pic");
        }
    }

    public final String formatName() {
        if (this.name == null || this.name.isEmpty()) {
            return "";
        }
        // Example: the name aNNA gives A plus nna, so Anna. Both halves use Locale.ROOT, so the
        // result does not depend on the device language.
        String first = String.valueOf(this.name != null ? this.name.subSequence(0, 1) : null);
        Locale locale = Locale.ROOT;
        String upper = first.toUpperCase(locale);
        String rest = null;
        if (this.name != null) {
            rest = this.name.substring(1);
        }
        String lower = String.valueOf(rest).toLowerCase(locale);
        return upper + lower;
    }

    public final String getFullName() {
        // A null part shows as the text null, for example Ann null.
        return firstName + " " + lastName;
    }

    public final String joinPaths() {
        String base = pathBase;
        String pic = profilePic;
        StringBuilder builder = new StringBuilder("");
        // pathBase and profilePic are each appended only when non-null and non-empty, so either
        // one alone is returned as is, and with both missing the result is empty text.
        if (base != null) {
            if (base.length() != 0) {
                builder.append(base);
            }
        }
        if (pic != null) {
            if (pic.length() != 0) {
                builder.append(pic);
            }
        }
        String path = builder.toString();
        return path;
    }
}
