package app.reports;

import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;
import com.fentatro.MainActivity;
import com.fentatro.R;

import org.json.JSONObject;

import app.util.AppUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Handles the response. A null response shows a generic error. Status true goes back and shows the
 * message on the drawer. Status false shows the message on this fragment's view.
 */
final public class SnackbarResponseCallback extends Lambda<Unit> implements Function2<Boolean, JSONObject, Unit> {

    @Override
    public Unit invoke(Boolean success, JSONObject responseObj) {
        this.onResponse(success.booleanValue(), responseObj);
        return Unit.INSTANCE;
    }

    public final void onResponse(boolean success, JSONObject responseObj) {
        String tg = fragment.logTag;
        String msg = "success is : ";
        AppUtils.logValue(msg, success, tg, "key", "msg", tg);
        String tg1 = fragment.logTag;
        String msg1 = "responseObj is : ";
        AppUtils.logObjectValue(msg1, responseObj, tg1, "key", "msg", tg1);
        if (responseObj == null) {
            // root_parent must be a RelativeLayout in this fragment's layout, or the cast fails.
            Snackbar.make((RelativeLayout) fragment.findCachedView(R.id.root_parent), fragment.getString(R.string.error_something_went_wrong), -1).show();
        } else {
            // A missing status counts as failure.
            boolean status = responseObj.optBoolean("status");
            String message = responseObj.optString("message");
            if (status) {
                FragmentActivity hostActivity = activity;
                MainActivity mainActivity = (MainActivity) (hostActivity instanceof MainActivity ? hostActivity : null);
                if (mainActivity != null) {
                    // Back navigation happens first, and the snackbar is attached to the
                    // activity's drawer rather than to this fragment's view.
                    mainActivity.onBackPressed();
                    Snackbar.make((DrawerLayout) mainActivity.getViewCached(R.id.nav_drawer), message, -1).show();
                }
            } else {
                Snackbar.make((RelativeLayout) fragment.findCachedView(R.id.root_parent), message, -1).show();
            }
        }

    }

    public final CalendarDetailsFragment fragment;

    public final FragmentActivity activity;

    public SnackbarResponseCallback(CalendarDetailsFragment fragment, FragmentActivity activity) {
        super(2);
        this.fragment = fragment;
        this.activity = activity;
    }
}
