/*
 * Click handler that sends an invitation to the contact selected in a ShareFragment. With no
 * contact it shows a Snackbar. Otherwise it turns loading on, builds activity_id and phone_number
 * parameters and POSTs them as JSON to /api/send-invitation through ServerProcessor. The results
 * come back to InvitationResponseCallback and LoadingStateCallback, which are bundled in
 * SendInvitationCallbacks.
 */
package app.reports;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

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
import app.model.ContactInfo;
import app.network.ServerProcessor;
import app.util.AppUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import app.config.AppConfig;

public final class SendInvitationClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View it) {
        // Read from the fragment at click time, so the most recent selection is the one used.
        ContactInfo contact = fragment.selectedContact;
        if (contact == null) {
            // A long snackbar; the response messages below use short ones.
            Snackbar.make(this.fragment.findCachedView(R.id.rl_parent), fragment.getString(R.string.Please_select_the_contact), Snackbar.LENGTH_LONG).show();
        } else {

            // Both inner callbacks reach the fragment through the outer instance, so they act on
            // the same fragment the click came from.
            final SendInvitationCallbacks callbacks = new SendInvitationCallbacks(new SendInvitationClickListener.InvitationResponseCallback(), new SendInvitationClickListener.LoadingStateCallback());

            // The fragment's activityId is sent as activity_id.
            String activityId = this.fragment.activityId;
            Function1<Boolean, Unit> loadingCallback = callbacks.callback;
            if (loadingCallback != null) {
                // Progress is switched on before the request is built. LoadingStateCallback relays
                // it to the fragment's loadingListener.
                loadingCallback.invoke(Boolean.TRUE);
            }

            // Built from the activity given to the constructor, not from the fragment's current
            // host.
            ServerProcessor serverProcessor = new ServerProcessor(activity);

            HashMap params = AppUtils.mapOf("activity_id", activityId);

            // A number is formatted and wrapped as a one-element JSON-style array. For example,
            // formatted text 5551234 becomes a StringBuilder holding ["5551234"].
            String contactNumber = contact.phoneNumber;
            if (contactNumber != null) {
                String number = DialogHelper.INSTANCE.formatPhoneNumber(contactNumber, false);

                StringBuilder builder = new StringBuilder();
                String quoted = "\"" + number + "\"";
                builder = builder.append("[");
                params.put("phone_number", builder.append(quoted).append("]"));
            } else {
                // Only reached when the number is null, so phone_number is put with a null value.
                params.put("phone_number", contactNumber);
            }

            // The handler and failure action share the same callbacks object, so both paths report
            // to the same two inner callbacks.
            SendInvitationResponseHandler responseHandler = new SendInvitationResponseHandler(callbacks);
            SendInvitationFailureAction failureAction = new SendInvitationFailureAction(callbacks, activity);
            String url = AppConfig.serverUrl + "/api/send-invitation";
            // A JSON-encoded POST; the token argument comes from AppUtils.getPreference with the
            // key token_authorization, and the request is tagged SEND_INVITATION.
            serverProcessor.request(url, params, ServerProcessor.HttpMethod.POST, ServerProcessor.EncodingType.JSON, true, AppUtils.getPreference(activity, "ctx", "TRACK_FILE_ASSESS", 0, "ctx.getSharedPreferences…ME, Context.MODE_PRIVATE)", "token_authorization", ""), responseHandler, failureAction, ServerProcessor.RequestIntent.SEND_INVITATION);
        }

    }

    public SendInvitationClickListener(ShareFragment fragment, FragmentActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    public final ShareFragment fragment;

    public final FragmentActivity activity;

    final private class InvitationResponseCallback extends Lambda<Unit> implements Function2<Boolean, JSONObject, Unit> {

        @Override
        public Unit invoke(Boolean success, JSONObject responseObj) {
            this.onResponse(success.booleanValue(), responseObj);
            return Unit.INSTANCE;
        }

        /**
         * Logs both arguments, then decides from the JSON alone; success is not used to choose a
         * branch.
         */
        public final void onResponse(boolean success, JSONObject responseObj) {

            String successTag = fragment.logTag;
            String successMessage = "success is : ";
            AppUtils.logObject(successMessage, success, successTag, "key", "msg", successTag);

            String responseTag = fragment.logTag;
            String responseMessage = "responseObj is : ";
            AppUtils.logObject(responseMessage, responseObj, responseTag, "key", "msg", responseTag);

            // A null response shows the generic error text on root_parent.
            if (responseObj != null) {
                boolean status = responseObj.optBoolean("status");
                String message = responseObj.optString("message");
                // A false status shows the server message; a true status goes on to inspect the
                // invitation_failed array.
                if (status) {

                    JSONObject payload = responseObj.optJSONObject("payload");
                    JSONArray failedNumbers = null;
                    if (payload != null) {
                        failedNumbers = payload.optJSONArray("invitation_failed");
                    }

                    String arrayTag = fragment.logTag;
                    String arrayMessage = "invitationArray is : " + failedNumbers;
                    Log.d(arrayTag, arrayMessage);

                    // With no payload or no invitation_failed array, it returns with no Snackbar
                    // and no navigation.
                    if (failedNumbers == null) {
                        return;
                    }

                    // A non-empty array means at least one number failed, and the fixed localized
                    // message is shown in place of the server text.
                    if (failedNumbers.length() != 0) {

                        // invitation_failed

                        Snackbar.make(fragment.findCachedView(R.id.root_parent), fragment.getString(R.string.Can_not_send_invitation_to_this_number), Snackbar.LENGTH_SHORT).show();

                    } else {
                        // An empty array means every invitation went out, so the screen goes back
                        // and the server message is shown on the activity's nav_drawer view.
                        FragmentActivity hostActivity = fragment.getActivity();
                        MainActivity mainActivity = (MainActivity) (hostActivity instanceof MainActivity ? hostActivity : null);
                        if (mainActivity != null) {
                            mainActivity.onBackPressed();
                            Snackbar.make(mainActivity.getViewCached(R.id.nav_drawer), message, Snackbar.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Snackbar.make(fragment.findCachedView(R.id.root_parent), message, Snackbar.LENGTH_SHORT).show();
                }
            } else {
                Snackbar.make(fragment.findCachedView(R.id.root_parent), fragment.getString(R.string.error_something_went_wrong), Snackbar.LENGTH_SHORT).show();
            }
        }

        InvitationResponseCallback() {
            super(2);
        }

    }

    /**
     * Reads loadingListener on every call, so a callback set after the click still receives the
     * loading state.
     */
    final private class LoadingStateCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {

        @Override
        public Unit invoke(Boolean value) {
            boolean loading = value;
            // Raw Function1, so the Boolean is passed on as it is, whatever the listener expects.
            Function1 callback = fragment.loadingListener;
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
