package app.ui;

import android.util.Log;

import com.fentatro.MainActivity;

import org.json.JSONObject;

import p.i;
import p.m.a.c_2;
import p.m.b.e;

public final class TrialResultLambda extends e implements c_2<Boolean, JSONObject, i> {
    public final MainActivity activity;
    public TrialResultLambda(MainActivity activity) {
        super(2);
        this.activity = activity;
    }
    @Override
    public Object a(Object p, Object q) {
        boolean success = (Boolean) p;
        JSONObject responseObject = (JSONObject) q;
        Log.d(activity.logTag, "success is : " + success);
        Log.d(activity.logTag, "responseObject is : " + responseObject);
        activity.showPlanChooserAfterTrial();
        return i.a;
    }
}
