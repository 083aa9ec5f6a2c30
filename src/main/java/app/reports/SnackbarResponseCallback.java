/*
 * Response callback for a request made from CalendarDetailsFragment. A true status navigates back
 * through MainActivity and shows the server message on its nav_drawer view. A false status shows
 * that message on the fragment's root_parent, and a null response shows the generic error there.
 */
package app.reports;

import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;
import com.fentatro.MainActivity;
import com.fentatro.R;

import org.json.JSONObject;

import app.util.AppUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final public class SnackbarResponseCallback extends Lambda<Unit> implements Function2<Boolean, JSONObject, Unit> {

    @Override
    public Unit invoke(Boolean success, JSONObject response) {
        this.onResponse(success.booleanValue(), response);
        return Unit.INSTANCE;
    }

    public final void onResponse(boolean success, JSONObject response) {
        String successTag = fragment.logTag;
        String successMessage = "success is : ";
        AppUtils.logObject(successMessage, success, successTag, "key", "msg", successTag);
        String responseTag = fragment.logTag;
        String responseMessage = "responseObj is : ";
        AppUtils.logObject(responseMessage, response, responseTag, "key", "msg", responseTag);
        // The success flag is only logged; a null JSON body is treated as failure.
        if (response == null) {
            Snackbar.make(fragment.findCachedView(R.id.root_parent), fragment.getString(R.string.error_something_went_wrong), Snackbar.LENGTH_SHORT).show();
        } else {
            boolean status = response.optBoolean("status");
            String message = response.optString("message");
            if (status) {
                // Uses the activity stored at construction, so navigation still works if the
                // fragment has detached by the time the response arrives.
                FragmentActivity hostActivity = activity;
                MainActivity mainActivity = (MainActivity) (hostActivity instanceof MainActivity ? hostActivity : null);
                if (mainActivity != null) {
                    mainActivity.onBackPressed();
                    // The Snackbar is anchored to the activity's view because the fragment is
                    // being popped by onBackPressed.
                    Snackbar.make(mainActivity.getViewCached(R.id.nav_drawer), message, Snackbar.LENGTH_SHORT).show();
                }
            } else {
                // Any value other than true for status, including a missing key, shows the server
                // message on the fragment.
                Snackbar.make(fragment.findCachedView(R.id.root_parent), message, Snackbar.LENGTH_SHORT).show();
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
