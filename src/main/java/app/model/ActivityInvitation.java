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
     * Keys missing from obj give empty strings, not null. profilePic is set only when siteUrl is
     * non-null and profile_pic is non-empty. It is then siteUrl joined directly to that value,
     * with no separator added.
     */
    public ActivityInvitation(@NotNull JSONObject obj,@Nullable String siteUrl)
    {
        super();
        activityId= obj.optString("activity_id");
        title=obj.optString("title");
        createdFor=obj.optString("created_for");
        invitationSentDate=obj.optString("invitation_sent_date");
        firstName=obj.optString("first_name");
        lastName=obj.optString("last_name");
        if(siteUrl!=null) {
            String profilePicTemp = obj.optString("profile_pic");
            if (!(profilePicTemp==null || profilePicTemp.length() == 0)) {
                profilePic = siteUrl + profilePicTemp;
            }
        }
    }

}
