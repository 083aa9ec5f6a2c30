/*
 * Builds a user record from a JSON object, logging only the object's key names and then copying
 * each known key that is present into its field. A key absent from the object leaves its field
 * null rather than an empty string, because each read is guarded by has.
 */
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
    public UserData(@NotNull JSONObject data)
    {
        super();
        Intrinsics.checkNotNullParameter(data, "data");
        // Only the keys are logged, since the data carries the auth token.
        String log = "apna data is : "+data.names();
                String logTag="#mainApnaData";
        {
            Intrinsics.checkNotNullParameter(logTag, "key");
            Intrinsics.checkNotNullParameter(log, "msg");
            Log.d(logTag, log);
        }
        // has is true for a key whose value is JSON null too, so such a key gives the text "null"
        // rather than leaving the field null.
        if(data.has("id")){
            id=data.optString("id");
        }
        if(data.has("user_type_id")){
            // user_type_id and is_verified are read but not kept.
            data.optString("user_type_id");
        }
        if(data.has("is_verified")){
            data.optString("is_verified");
        }
        if(data.has("first_name")){
            firstName=data.optString("first_name");
        }
        if(data.has("email")){
            email=data.optString("email");
        }
        if(data.has("is_notification_enabled")){
            // The notification setting is kept as text, not as a boolean.
            notificationEnabled=data.optString("is_notification_enabled");
        }
        if(data.has("phone_number")){
            phoneNumber=data.optString("phone_number");
        }
        if(data.has("country_code")){
            countryCode=data.optString("country_code");
        }
        if(data.has("last_name")){
            lastName=data.optString("last_name");
        }
        if(data.has("auth_token")){
            authToken=data.optString("auth_token");
        }
        if(data.has("profile_pic")){
            profilePic=data.optString("profile_pic");
        }
    }

}
