/*
 * Builds a report record from a JSON object, keeping its id, start and end dates, UTC creation
 * time and title. Keys missing from the object give empty strings.
 */
package app.model;

import android.util.Log;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public class ReportInfoModel
{
    @Nullable
    public String id;
    @Nullable
    public String startDate;
    @Nullable
    public String endDate;
    @Nullable
    public String utcCreatedOn;

    @Nullable public String title;
    public ReportInfoModel(@NotNull JSONObject json)
    {
        super();
        // The whole JSON object is logged at debug level under the tag #mainReportInfoModel before
        // any field is read.
        String log =  "const called with json as : "+json;
        String logTag="#mainReportInfoModel";
        {
        Intrinsics.checkNotNullParameter(logTag, "key");
        Intrinsics.checkNotNullParameter(log, "msg");
        Log.d(logTag, log);
    }
        id=json.optString("id");
        // The activity, user, creator, name, email and activity date keys are read but not stored.
        json.optString("activity_id");
        json.optString("user_id");
        json.optString("created_by");
        startDate=json.optString("start_date");
        endDate=json.optString("end_date");
        utcCreatedOn=json.optString("utc_created_on");
        json.optString("first_name");
        json.optString("last_name");
        json.optString("email");
        title=json.optString("title");
        json.optString("activity_date");

    }
    /**
     * This form leaves every field null.
     */
    public ReportInfoModel()
    {
        super();
    }

}
