/*
 * Two-argument callback for a profile request that takes a success flag and a JSON response. It
 * hands the response to a ProfileResponseRunnable posted to the activity's UI thread.
 */
package app.ui;

import com.fentatro.MainActivity;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ResponseHandler extends Lambda<Unit> implements Function2<Boolean, JSONObject, Unit> {
    public final MainActivity activity;

    public ResponseHandler(MainActivity mainActivity) {
        super(2);
        this.activity = mainActivity;
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Boolean success, JSONObject response) {
        // The success flag is only unboxed, so a null flag throws. The outcome is decided from the
        // response alone.
        success.booleanValue();
        this.activity.runOnUiThread(new ProfileResponseRunnable(this, response));
        return Unit.INSTANCE;
    }
}
