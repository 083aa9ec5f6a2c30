/*
 * Handles the reply to an invitation action on InvitesListFragment. A null response shows the
 * generic error snackbar on root_parent. Otherwise a true "status" reloads the invites list, and
 * the server's "message" is shown in either case.
 */
package app.reports;

import android.util.Log;
import android.widget.RelativeLayout;

import com.google.android.material.snackbar.Snackbar;
import com.fentatro.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

@SuppressWarnings("All")
public final class InvitesActionResponseHandler extends Lambda<Unit> implements Function2<Boolean, JSONObject, Unit> {

    @Override
    public Unit invoke(Boolean success, JSONObject response) {
        // success is unboxed, so a null Boolean throws here before anything is logged.
        this.handleResponse(success.booleanValue(), response);
        return Unit.INSTANCE;
    }

    private void handleResponse(boolean success, JSONObject response) {
        Log.d(fragment.logTag, "success is : " + success);

        Log.d(fragment.logTag, "responseObj is : " + response);

        if (response == null) {
            Snackbar snackbar = Snackbar.
                    make((RelativeLayout) fragment.
                                    findCachedView(R.id.root_parent),
                            fragment.getString(R.string.error_something_went_wrong),
                            Snackbar.LENGTH_SHORT);

            snackbar.show();
        } else {
            // optBoolean gives false for a missing or non-boolean "status", and optString gives ""
            // for a missing "message", so the snackbar then shows empty text.
            boolean status = response.optBoolean("status");
            String msg = response.optString("message");
            if (status) {
                fragment.refreshInvitesList();
            }
            Snackbar snackbar = Snackbar.
                    make((RelativeLayout) fragment.findCachedView(R.id.root_parent), msg, Snackbar.LENGTH_SHORT);

            snackbar.show();
        }
    }

    public InvitesActionResponseHandler(InvitesListFragment fragment) {
        // The arity 2 matches Function2.
        super(2);
        this.fragment = fragment;
    }

    public final InvitesListFragment fragment;
}
