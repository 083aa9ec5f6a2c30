/*
 * Result callback for the trial-start request. It logs the success flag and the response object,
 * then opens the plan chooser on the captured activity.
 */
package app.ui;

import android.util.Log;

import com.fentatro.MainActivity;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class TrialResultLambda extends Lambda<Unit> implements Function2<Boolean, JSONObject, Unit> {
    public final MainActivity activity;
    public TrialResultLambda(MainActivity activity) {
        super(2);
        this.activity = activity;
    }
    @Override
    public Unit invoke(Boolean successArg, JSONObject responseArg) {
        boolean success = (Boolean) successArg;
        JSONObject responseObject = (JSONObject) responseArg;
        Log.d(activity.logTag, "success is : " + success);
        Log.d(activity.logTag, "responseObject is : " + responseObject);
        // This runs whether success is true or false, so a failed trial request still leads to the
        // plan chooser.
        activity.showPlanChooserAfterTrial();
        return Unit.INSTANCE;
    }
}
