/*
 * Parses a category name and its list of resources from JSON, building one ResourceInfo per
 * element of the resources array, in array order. The list starts empty and the constructor
 * appends to it.
 */
package app.model;

import android.util.Log;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class ResourceCategory
{
    @Nullable
    public String categoryName;
    @Nullable
    public ArrayList<ResourceInfo> resources=new ArrayList<>();
    /**
     * This form keeps an empty resource list and a null name.
     */
    public ResourceCategory()
    {
        super();

    }
    public ResourceCategory(@NotNull JSONObject json)
    {
        super();
        try
        {
        String log = "const called with json as : "+json;
        String logTag = "#ResourceCategory";
        {
            Intrinsics.checkNotNullParameter(logTag, "key");
            Intrinsics.checkNotNullParameter(log, "msg");
            Log.d(logTag, log);
        }
        categoryName=json.optString("category_name");
        json.optString("category_id");
        JSONArray resourcesJSONArray=json.optJSONArray("resources");
        // optJSONArray returns null when "resources" is missing or is not an array. length() then
        // throws a NullPointerException, which the catch rethrows.
        int jsonArrayLength = resourcesJSONArray.length();
        for(int i=0;i<jsonArrayLength;i++){

            if (resources == null) {
                throw null;
            }
            // getJSONObject throws JSONException for an element that is not an object. sneakyThrow
            // passes it on unchecked, so one bad entry fails the whole category.
            resources.add(new ResourceInfo(resourcesJSONArray.getJSONObject(i)));
        }
        }
        catch(Throwable err){
            throw sneakyThrow(err);
        }
    }

    // Rethrows any throwable unchecked, as the constructor declares no exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
