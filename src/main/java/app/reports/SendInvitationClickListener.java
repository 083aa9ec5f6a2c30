package app.reports;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;
import com.fentatro.MainActivity;
import com.fentatro.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui.DialogHelper;
import app.api.SendInvitationResponseHandler;
import app.api.SendInvitationFailureAction;
import app.api.SendInvitationCallbacks;
import app.model.ConsumeParams;
import app.network.ServerProcessor;
import app.util.AppUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import app.config.AppConfig;

/**
 * Sends an invitation for the fragment's pending activity to the selected contact. Without a
 * contact, it only asks the user to pick one.
 */
public final class SendInvitationClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View it) {
        ConsumeParams contact = fragment.selectedContact;
        if (contact == null) {
            // Duration 0 is LENGTH_LONG; the response messages below use -1, LENGTH_SHORT.
            Snackbar.make((RelativeLayout) this.fragment.findCachedView(R.id.rl_parent), fragment.getString(R.string.Please_select_the_contact), 0).show();
        } else {

            final SendInvitationCallbacks calllback = new SendInvitationCallbacks(new SendInvitationClickListener.InvitationResponseCallback(), new SendInvitationClickListener.LoadingStateCallback());

            FragmentActivity act = this.activity;
            // pendingMessage supplies the activity id sent as activity_id.
            String activityId = this.fragment.pendingMessage;
            Function1<Boolean, Unit> loadingCallback = calllback.callback;
            if (loadingCallback != null) {
                // Progress is switched on before the request is built. LoadingStateCallback relays
                // it to the fragment's onLoadedCallback.
                loadingCallback.invoke(Boolean.TRUE);
            }

            ServerProcessor proc = new ServerProcessor(act);

            HashMap params = AppUtils.singletonMap("activity_id", activityId);

            // developerPayload holds the contact's number.
            String contactNumber = contact.developerPayload;
            if (contactNumber != null) {
                DialogHelper helper = DialogHelper.INSTANCE;
                // The filtered number is quoted and wrapped in brackets, so a result of 98765 is
                // sent as ["98765"].
                String number = helper.formatPhoneNumber(contactNumber, false);

                StringBuilder bld = new StringBuilder();
                String num = "\"" + number + "\"";
                bld = bld.append("[");
                params.put("phone_number", bld.append(num).append("]"));
            } else {
                // A contact without a number is sent with phone_number set to null.
                params.put("phone_number", contactNumber);
            }

            SendInvitationResponseHandler responseHandler = new SendInvitationResponseHandler(calllback);
            SendInvitationFailureAction failureAction = new SendInvitationFailureAction(calllback, act);
            String URL = AppConfig.serverUrl + "/api/send-invitation";
            // The auth token is read at request time from the TRACK_FILE_ASSESS preferences, under
            // token_authorization.
            proc.request2(URL, params, ServerProcessor.HttpMethod.POST, ServerProcessor.EncodingType.JSON, true, AppUtils.getPrefString(act, "ctx", "TRACK_FILE_ASSESS", 0, "ctx.getSharedPreferences…ME, Context.MODE_PRIVATE)", "token_authorization", ""), responseHandler, failureAction, ServerProcessor.RequestIntent.SEND_INVITATION);
        }

    }

    public SendInvitationClickListener(ShareFragment fragment, FragmentActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    public final ShareFragment fragment;

    public final FragmentActivity activity;

    /**
     * Handles the send result. A null response shows a generic error, and status false shows the
     * server message. Status true is judged by payload.invitation_failed.
     */
    final private class InvitationResponseCallback extends Lambda<Unit> implements Function2<Boolean, JSONObject, Unit> {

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

            if (responseObj != null) {
                boolean status = responseObj.optBoolean("status");
                String message = responseObj.optString("message");
                if (status) {

                    JSONObject payload = responseObj.optJSONObject("payload");
                    JSONArray notifySend = null;
                    if (payload != null) {
                        notifySend = payload.optJSONArray("invitation_failed");
                    }

                    String tg3 = fragment.logTag;
                    String msg3 = "invitationArray is : " + notifySend;
                    Log.d(tg3, msg3);

                    // Without a payload or an invitation_failed array, a successful response shows
                    // nothing and does not navigate.
                    if (notifySend == null) {
                        return;
                    }

                    // A non-empty invitation_failed array means the number was refused, so the
                    // user stays on this screen.
                    if (notifySend.length() != 0) {

                        // invitation_failed

                        Snackbar.make((LinearLayout) fragment.findCachedView(R.id.root_parent), fragment.getString(R.string.Can_not_send_invitation_to_this_number), -1).show();

                    } else {
                        FragmentActivity hostActivity = fragment.getActivity();
                        MainActivity act = (MainActivity) (hostActivity instanceof MainActivity ? hostActivity : null);
                        if (act != null) {
                            // Only a fully successful send goes back, and its message is shown on
                            // the activity's drawer rather than on this view.
                            act.onBackPressed();
                            Snackbar.make((DrawerLayout) act.getViewCached(R.id.nav_drawer), message, -1).show();
                        }
                    }
                } else {
                    // In this fragment's layout root_parent must be a LinearLayout, or the cast
                    // fails.
                    Snackbar.make((LinearLayout) fragment.findCachedView(R.id.root_parent), message, -1).show();
                }
            } else {
                Snackbar.make((LinearLayout) fragment.findCachedView(R.id.root_parent), fragment.getString(R.string.error_something_went_wrong), -1).show();
            }
        }

        InvitationResponseCallback() {
            super(2);
        }

    }

    /**
     * Reads onLoadedCallback on every call, so a callback set after the click still receives the
     * loading state.
     */
    final private class LoadingStateCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {

        @Override
        public Unit invoke(Boolean o) {
            boolean loading = o;
            Function1 callback = fragment.permissionListener;
            if (callback != null) {
                callback.invoke(loading);
            }
            return Unit.INSTANCE;
        }

        LoadingStateCallback() {
            super(1);
        }
    }

}
