package app.model;

import android.util.Log;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class UserData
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
    @Nullable
    public String  authToken;
    @Nullable
    public String  profilePic;
    @Nullable
    public String countryCode;
    @Nullable
    public String notificationEnabled;
    @NotNull
    public final String logTag = "#mainApnaData";
    /**
     * Every field is optional. Nothing here requires id or auth_token to be present.
     */
    public UserData(@NotNull JSONObject apnaDataObject)
    {
        super();
        Intrinsics.checkNotNullParameter(apnaDataObject, "data");
        // Only the keys are logged, since the data carries the auth token.
        String log = "apna data is : "+apnaDataObject.names();
                // This local shadows the logTag field, which holds the same text.
                String logTag="#mainApnaData";
        {
            Intrinsics.checkNotNullParameter(logTag, "key");
            Intrinsics.checkNotNullParameter(log, "msg");
            Log.d(logTag, log);
        }
        // Each field is read only when its key is present, so an absent key leaves the field null
        // rather than an empty string. A JSON null value still yields the text "null".
        if(apnaDataObject.has("id")){
            id=apnaDataObject.optString("id");
        }
        if(apnaDataObject.has("user_type_id")){
            apnaDataObject.optString("user_type_id");
        }
        if(apnaDataObject.has("is_verified")){
            apnaDataObject.optString("is_verified");
        }
        if(apnaDataObject.has("first_name")){
            firstName=apnaDataObject.optString("first_name");
        }
        if(apnaDataObject.has("email")){
            email=apnaDataObject.optString("email");
        }
        if(apnaDataObject.has("is_notification_enabled")){
            notificationEnabled=apnaDataObject.optString("is_notification_enabled");
        }
        if(apnaDataObject.has("phone_number")){
            phoneNumber=apnaDataObject.optString("phone_number");
        }
        if(apnaDataObject.has("country_code")){
            countryCode=apnaDataObject.optString("country_code");
        }
        if(apnaDataObject.has("last_name")){
            lastName=apnaDataObject.optString("last_name");
        }
        if(apnaDataObject.has("auth_token")){
            authToken=apnaDataObject.optString("auth_token");
        }
        if(apnaDataObject.has("profile_pic")){
            profilePic=apnaDataObject.optString("profile_pic");
        }
    }

}
