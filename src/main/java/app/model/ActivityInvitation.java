package app.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class ActivityInvitation
{
    @Nullable
    public String activityId;
    @Nullable
    public String title;
    @Nullable
    public String createdFor;
    @Nullable
    public String invitationSentDate;
    @Nullable
    public String firstName;
    @Nullable
    public String lastName;
    @Nullable
    public String profilePic;
    public ActivityInvitation()
    {
        super();

    }
    /**
     * Keys missing from json give empty strings, not null. profilePic is set only when siteUrl is
     * non-null and profile_pic is non-empty. It is then siteUrl joined directly to that value,
     * with no separator added.
     */
    public ActivityInvitation(@NotNull JSONObject json,@Nullable String siteUrl)
    {
        super();
        activityId= json.optString("activity_id");
        title=json.optString("title");
        createdFor=json.optString("created_for");
        invitationSentDate=json.optString("invitation_sent_date");
        firstName=json.optString("first_name");
        lastName=json.optString("last_name");
        if(siteUrl!=null) {
            String pic = json.optString("profile_pic");
            if (!(pic==null || pic.length() == 0)) {
                profilePic = siteUrl + pic;
            }
        }
    }

}
