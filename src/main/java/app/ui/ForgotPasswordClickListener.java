/*
 * Runs the forgot-password flow for the sign-in screen. It clears any earlier error, validates the
 * email typed into the email frame, and for a valid address posts it as JSON to the server's
 * forgot-password endpoint. Two local callbacks are wrapped in one ForgotPasswordCallbacks object:
 * one shows or hides the shared progress dialog, the other reads the server reply and reports it
 * in a snackbar. The progress dialog is requested before the request starts, and both helpers
 * passed to the request share that same callbacks object. On success the forgot-password dialog
 * closes; on failure it stays open with the message shown inside it.
 */
package app.ui;

import android.app.Dialog;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import app.util.AppUtils;

import androidx.appcompat.app.AppCompatDialog;

import com.google.android.material.snackbar.Snackbar;
import com.fentatro.R;
import com.fentatro.SignInUpActivity;
import com.fentatro.views.EmailFrame;

import org.json.JSONObject;

import app.api.ForgotPasswordCallbacks;
import app.api.ForgotPasswordDialogAction;
import app.api.ForgotPasswordResponseCallback;
import app.network.ServerProcessor;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import app.config.AppConfig;

/**
 * Validates the entered email and sends the forgot password request.
 */
public final class ForgotPasswordClickListener implements View.OnClickListener {
    public final SignInUpActivity activity;
    public final EmailFrame emailFrame;
    public final Dialog dialog;

    @Override
    public final void onClick(View v) {
        EmailFrame frame = this.emailFrame;
        if (frame != null) {
            // Clearing first removes a stale message from an earlier attempt, even when this
            // attempt passes validation.
            frame.clearError();
        }
        EmailFrame inputFrame = this.emailFrame;
        String emailInput;
        if (inputFrame != null) {
            emailInput = inputFrame.getEmail();
        } else {
            // A missing frame yields null input, which the empty check below treats like an empty
            // field. No error text can appear then, because there is no frame to show it on.
            emailInput = null;
        }
        // Empty or missing input stops here with the generic email error, and no request is sent.
        if (emailInput == null || emailInput.length() == 0) {
            EmailFrame errorFrame = this.emailFrame;
            if (errorFrame != null) {
                errorFrame.setError(this.activity.getString(R.string.error_email));
            }
            return;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(emailInput).matches()) {
            EmailFrame errorFrame = this.emailFrame;
            if (errorFrame != null) {
                errorFrame.setError(this.activity.getString(R.string.error_email_pattern));
            }
            return;
        }

        // A local class, so it can reach the listener's activity and dialog through
        // ForgotPasswordClickListener.this. It receives the request's success flag and the parsed
        // JSON body.
        final class ForgotResultCallback extends Lambda<Unit> implements Function2<Boolean, JSONObject, Unit> {
            @Override
            public Unit invoke(Boolean status, JSONObject responseObject) {
                // The success flag is only logged. Which branch runs depends solely on the JSON
                // body.
                boolean success = status;
                String tag = ForgotPasswordClickListener.this.activity.logTag;
                AppUtils.logObject("success is : ", success, tag, "key", "msg", tag);
                String responseTag = ForgotPasswordClickListener.this.activity.logTag;
                AppUtils.logObject("responseObject is : ", responseObject, responseTag, "key", "msg", responseTag);
                Snackbar snackbar;
                TextView snackbarText;
                // A null body means there is no usable reply, so a generic error is shown on the
                // activity's root view and the dialog stays open.
                if (responseObject == null) {
                    View rootParent = ForgotPasswordClickListener.this.activity.getCachedView(R.id.root_parent);
                    String message = ForgotPasswordClickListener.this.activity.getString(R.string.error_something_went_wrong);
                    snackbar = Snackbar.make(rootParent, message, Snackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    if (snackbarView != null) {
                        snackbarText = snackbarView.findViewById(R.id.snackbar_text);
                        if (snackbarText != null) {
                            // Lets long messages wrap up to five lines instead of being cut at the
                            // snackbar's default limit.
                            snackbarText.setMaxLines(5);
                        }
                    }
                } else {
                    // A missing status key reads as false and a missing message as an empty
                    // string, so a body without them lands in the failure branch with a blank
                    // snackbar.
                    boolean resultStatus = responseObject.optBoolean("status");
                    String responseMessage = responseObject.optString("message");
                    String statusTag = ForgotPasswordClickListener.this.activity.logTag;
                    AppUtils.logObject("internal status : ", resultStatus, statusTag, "key", "msg", statusTag);
                    if (resultStatus) {
                        // Success closes the dialog first, so the snackbar is anchored to the
                        // activity's root view rather than to a view of the closed dialog.
                        ForgotPasswordClickListener.this.dialog.dismiss();
                        View rootParent = ForgotPasswordClickListener.this.activity.getCachedView(R.id.root_parent);
                        snackbar = Snackbar.make(rootParent, responseMessage, Snackbar.LENGTH_LONG);
                        View snackbarView = snackbar.getView();
                        if (snackbarView != null) {
                            snackbarText = snackbarView.findViewById(R.id.snackbar_text);
                            if (snackbarText != null) {
                                snackbarText.setMaxLines(5);
                            }
                        }
                    } else {
                        // Failure keeps the dialog open and anchors the snackbar to a view inside
                        // it, so the message appears over the dialog where the user can try again.
                        View frameHome = ForgotPasswordClickListener.this.dialog.findViewById(R.id.frame_home);
                        snackbar = Snackbar.make(frameHome, responseMessage, Snackbar.LENGTH_LONG);
                        View snackbarView = snackbar.getView();
                        if (snackbarView != null) {
                            snackbarText = snackbarView.findViewById(R.id.snackbar_text);
                            if (snackbarText != null) {
                                snackbarText.setMaxLines(5);
                            }
                        }
                    }
                }
                // Every branch assigns snackbar, so one show call covers all three cases.
                snackbar.show();
                return Unit.INSTANCE;
            }

            public ForgotResultCallback() {
                // Passing 2 declares a two-argument arity to Kotlin's Lambda base.
                super(2);
            }
        }

        // True shows the shared progress dialog over the sign-in activity; false hides it.
        final class ForgotLoadingListener extends Lambda<Unit> implements Function1<Boolean, Unit> {
            @Override
            public Unit invoke(Boolean showLoading) {
                if (showLoading) {
                    DialogHelper.INSTANCE.showProgress(ForgotPasswordClickListener.this.activity);
                } else {
                    // Dismisses and clears the static dialog so a later show builds a new one.
                    // Nothing happens if none is showing.
                    AppCompatDialog progressDialog = DialogHelper.progressDialog;
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        DialogHelper.progressDialog = null;
                    }
                }
                return Unit.INSTANCE;
            }

            public ForgotLoadingListener() {
                super(1);
            }
        }

        // Setup forgot password request parameters and callbacks.
        ForgotPasswordCallbacks forgotCallbacks = new ForgotPasswordCallbacks(new ForgotResultCallback(), new ForgotLoadingListener());
        SignInUpActivity requestActivity = this.activity;
        // The one-argument callback stored in completionCallback is called with true just before
        // the request starts. If that slot is null, this step is skipped.
        Function1<Boolean, Unit> loadingListener = forgotCallbacks.completionCallback;
        if (loadingListener != null) {
            loadingListener.invoke(Boolean.TRUE);
        }
        // Sends a POST whose JSON body holds only the email, tagged FORGOT_PASS. The logout
        // request passes true and a stored token in the two positions where this one passes false
        // and null.
        new ServerProcessor(requestActivity)
                .request(AppConfig.serverUrl + "/api/forgot-password", AppUtils.mapOf("email", emailInput),
                ServerProcessor.HttpMethod.POST, ServerProcessor.EncodingType.JSON, false, null,
                new ForgotPasswordResponseCallback(forgotCallbacks), new ForgotPasswordDialogAction(forgotCallbacks, requestActivity),
                ServerProcessor.RequestIntent.FORGOT_PASS);
    }

    /**
     * emailFrame may be null and is checked at each use; activity and dialog are used directly.
     */
    public ForgotPasswordClickListener(SignInUpActivity activity, EmailFrame emailFrame, Dialog dialog) {
        this.activity = activity;
        this.emailFrame = emailFrame;
        this.dialog = dialog;
    }
}
