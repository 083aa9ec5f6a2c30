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
    public Unit invoke(Boolean p1, JSONObject p2) {
        this.a(p1.booleanValue(), p2);
        return Unit.INSTANCE;
    }

    private void a(boolean success, JSONObject responseObj) {
        Log.d(fragment.logTag, "success is : " + success);

        Log.d(fragment.logTag, "responseObj is : " + responseObj);

        if (responseObj == null) {
            Snackbar snackbar = Snackbar.
                    make((RelativeLayout) fragment.
                                    findCachedView(R.id.root_parent),
                            fragment.getString(R.string.error_something_went_wrong),
                            -1);

            snackbar.show();
        } else {
            boolean status = responseObj.optBoolean("status");
            String msg = responseObj.optString("message");
            if (status) {
                // The refresh starts before the snackbar is shown, so the list is already
                // reloading when the message appears.
                fragment.refreshInvitesList();
            }
            Snackbar snackbar = Snackbar.
                    make((RelativeLayout) fragment.findCachedView(R.id.root_parent), msg, -1);

            snackbar.show();
        }
    }

    public InvitesActionResponseHandler(InvitesListFragment fragment) {
        super(2);
        this.fragment = fragment;
    }

    public final InvitesListFragment fragment;
}
