/*
 * Updates an invitation's status on the server. Called with an activity id and a status code, it
 * turns loading on through SettingsCallbacks and POSTs activity_id and status as JSON to
 * /api/action-activity-request. Responses go to InvitesActionResponseHandler and
 * InvitesLoadingForwarder for the same InvitesListFragment.
 */
package app.reports;

import androidx.fragment.app.FragmentActivity;

import app.api.SettingsCallbacks;
import app.api.SettingsFailureAction;
import app.api.SettingsResponseHandler;
import app.network.ServerProcessor;
import app.util.AppUtils;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import app.config.AppConfig;

final public class UpdateInvitationAction extends Lambda<Unit> implements Function2<String, Integer, Unit> {

    @Override
    public Unit invoke(String activityId, Integer status) {
        // Unboxes status, so a null Integer would fail here before any request is made.
        this.updateInvitation(activityId, status.intValue());
        return Unit.INSTANCE;
    }

    public final void updateInvitation(String activityId, int status) {
        FragmentActivity activity = fragment.getActivity();
        // A detached fragment has no activity, and then no request is sent and no loading state is
        // changed.
        if (activity != null) {
            SettingsCallbacks callbacks = new SettingsCallbacks(new InvitesActionResponseHandler(fragment), new InvitesLoadingForwarder(fragment));
            Function1<Boolean, Unit> completion = callbacks.completionCallback;
            if (completion != null) {
                // Signals true before the request starts; the handlers built from the same
                // callbacks receive the later results.
                completion.invoke(Boolean.TRUE);
            }

            ServerProcessor serverProcessor = new ServerProcessor(activity);
            HashMap params = AppUtils.mapOf("activity_id", activityId);
            // Status goes in as an Integer next to activity_id. For example, id "a1" with status 2
            // gives the parameters activity_id=a1 and status=2.
            params.put("status", status);
            SettingsResponseHandler responseHandler = new SettingsResponseHandler(callbacks);
            SettingsFailureAction failureAction = new SettingsFailureAction(callbacks, activity);
            String url = AppConfig.serverUrl + "/api/action-activity-request";
            // Authenticated with the token_authorization preference read through
            // AppUtils.getPreference and tagged UPDATE_INVITATION.
            serverProcessor.request(url, params, ServerProcessor.HttpMethod.POST, ServerProcessor.EncodingType.JSON, true, AppUtils.getPreference(activity, "ctx", "TRACK_FILE_ASSESS", 0, "ctx.getSharedPreferences…ME, Context.MODE_PRIVATE)", "token_authorization", ""), responseHandler, failureAction, ServerProcessor.RequestIntent.UPDATE_INVITATION);
        }
    }

    public UpdateInvitationAction(InvitesListFragment fragment) {
        super(2);
        this.fragment = fragment;

    }

    public final InvitesListFragment fragment;
}
