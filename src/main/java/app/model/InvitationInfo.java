/*
 * Reads an invitation's id, names, phone number and email from a JSON object. A null object leaves
 * every field null, while keys missing from a non-null object give empty strings.
 */
package app.model;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class InvitationInfo
{
    @Nullable
    public String id;
    @Nullable
    public String firstName;
    @Nullable
    public String lastName;
    @Nullable
    public String phoneNumber;
    @Nullable
    public String email;
    public InvitationInfo()
    {
        super();

    }
    public InvitationInfo(@Nullable JSONObject json)
    {
        super();
        if (json != null) {
            id=json.optString("id");
            // The activity, user, inviter, status and date keys are read, but their values are
            // discarded and no field keeps them.
            json.optString("activity_id");
            json.optString("user_id");
            json.optString("invitation_by");
            json.optString("status");
            json.optString("created_on");
            json.optString("updated_on");
            firstName = json.optString("first_name");
            lastName = json.optString("last_name");
            phoneNumber = json.optString("phone_number");
            email = json.optString("email");
        }
    }

}
