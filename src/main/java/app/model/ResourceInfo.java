/*
 * Reads a resource's title, link and description from a JSON object after logging the object. A
 * null object leaves all three fields null.
 */
package app.model;

import android.util.Log;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class ResourceInfo
{
    @Nullable
    public String title;
    @Nullable
    public String link;
    @Nullable
    public String description;
    public ResourceInfo()
    {
        super();

    }
    public ResourceInfo(@Nullable JSONObject json)
    {
        super();
        // A null object is logged as the text "null" before the null check.
        String log =  "const called with json as : "+json;
        String logTag="#ResourceInfo";
        {
        Intrinsics.checkNotNullParameter(logTag, "key");
        Intrinsics.checkNotNullParameter(log, "msg");
        Log.d(logTag, log);
    }
        if (json != null) {
            // The id key is read but discarded.
            json.optString("id");
            title = json.optString("title");
            link=json.optString("link");
            description=json.optString("description");
        }
    }

}
