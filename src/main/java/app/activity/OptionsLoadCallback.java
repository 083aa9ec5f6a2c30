/*
 * Turns the server's reply to an options request into ActivityOptionsData entries on
 * PostActivityDialog. A null reply or a false status shows the same error snackbar and leaves
 * options unchanged. A true status replaces options with the parsed list and calls onDone only if
 * that list is non-empty.
 */
package app.activity;

import android.view.View;

import app.model.ActivityOptionsData;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONArray;
import org.json.JSONObject;

public final class OptionsLoadCallback extends Lambda<Unit> implements Function2<Boolean, JSONObject, Unit> {

    @Override
    public Unit invoke(Boolean success, JSONObject response) {
        try {
            boolean flag = success;

            if (response == null) {
                View view = this.activity.findViewById(com.fentatro.R.id.frame_home);

                String errorText = this.activity.activity.getString(com.fentatro.R.string.error_something_went_wrong);
                Snackbar snackbar = Snackbar.make(
                        view, errorText, Snackbar.LENGTH_SHORT);
                snackbar.show();

            } else {
                boolean status = response.optBoolean("status");
                String message = response.optString("message");
                if (status) {
                    PostActivityDialog activity = this.activity;

                    JSONObject payload =  response.optJSONObject("payload");
                    // A missing payload or options array yields an empty list rather than an
                    // error.
                    JSONArray optionArray =  payload != null ?  payload.optJSONArray("options" ): null;

                    Objects.requireNonNull(activity);

                    ArrayList<ActivityOptionsData> options  = new ArrayList<>();

                    if (optionArray != null && optionArray.length() != 0) {
                        int len = optionArray.length();

                        for(int i = 0; i < len; ++i) {
                            // getJSONObject throws JSONException when an element is not an object.
                            // The catch below rethrows it unchecked, so parsing stops and options
                            // keep their old value.
                            JSONObject optionJson =  optionArray.getJSONObject(i);
                            // Missing fields fall back to 0 for id and to an empty string for
                            // title.
                            int id = optionJson.optInt("id");
                            String title = optionJson.optString("title");
                            Intrinsics.checkNotNullExpressionValue(title, "obj.optString(\"title\")");
                            ActivityOptionsData option = new ActivityOptionsData(id, title);
                            options.add(option);

                        }


                    }


                    // Options are replaced even when the new list is empty, so an earlier
                    // non-empty list is cleared while onDone is not called.
                    activity.options = options;
                    if (this.activity.options.size() > 0) {

                        this.onDone.invoke();
                    }

                } else {

                    View view = this.activity.findViewById(com.fentatro.R.id.frame_home );

                    String errorText = this.activity.activity.getString(com.fentatro.R.string.error_something_went_wrong);
                    Snackbar snackbar = Snackbar.make(
                            view, errorText, Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }

            }

            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public OptionsLoadCallback(PostActivityDialog activity, Function0 onDone) {
        super(2);
        this.activity = activity;
        this.onDone = onDone;

    }

    // Rethrows a checked exception (such as JSONException) without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at run time, so the original throwable leaves unchanged. The method
        // never returns; its return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    public final PostActivityDialog activity;
    public final Function0 onDone;
}
