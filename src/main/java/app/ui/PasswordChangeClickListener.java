/*
 * Validates the three password fields of the change-password dialog and, when all checks pass,
 * sends the current and new password to the server's change-password endpoint. Two nested
 * callbacks are bundled into PasswordChangeCallbacks for the response and failure handlers: one
 * toggles a shared progress dialog, the other shows the result in a snackbar and closes the dialog
 * on success. Each field reference may be null, and every use of one is guarded.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import app.api.PasswordChangeCallbacks;
import app.api.PasswordChangeFailureAction;
import app.api.PasswordChangeResponseHandler;
import app.network.ServerProcessor;

import com.google.android.material.snackbar.Snackbar;
import com.fentatro.MainActivity;
import com.fentatro.R;
import com.fentatro.views.PasswordlFrame;

import java.util.HashMap;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;
import app.config.AppConfig;

public final class PasswordChangeClickListener implements View.OnClickListener {
  public final MainActivity activity;
  public final PasswordlFrame currentPassField;
  public final PasswordlFrame newPassField;
  public final PasswordlFrame confirmPassField;
  public final Dialog dialog;

  public PasswordChangeClickListener(MainActivity mainActivity, PasswordlFrame currentField, PasswordlFrame newField, PasswordlFrame confirmField, Dialog passDialog) {
    activity = mainActivity;
    currentPassField = currentField;
    newPassField = newField;
    confirmPassField = confirmField;
    dialog = passDialog;
  }

  @Override
  public final void onClick(View view) {
    // Old errors are cleared first so only problems from this attempt remain visible.
    if (currentPassField != null) {
      currentPassField.clearError();
    }

    if (newPassField != null) {
      newPassField.clearError();
    }

    if (confirmPassField != null) {
      confirmPassField.clearError();
    }

    String currentPass = currentPassField != null ? currentPassField.getPass() : null;
    String newPass = newPassField != null ? newPassField.getPass() : null;
    String confirmPass = confirmPassField != null ? confirmPassField.getPass() : null;
    // Every check runs even after one fails, so all invalid fields get their error in one click.
    boolean formValid = true;

    String errorText;
    if (currentPass == null || currentPass.length() == 0) {
      if (currentPassField != null) {
        errorText = activity.getString(R.string.error_current_pass);
        currentPassField.setError(errorText);
      }

      formValid = false;
    }

    if (newPass == null || newPass.length() == 0) {
      if (newPassField != null) {
        errorText = activity.getString(R.string.error_new_pass);
        newPassField.setError(errorText);
      }

      formValid = false;
    } else if (newPass.length() < 6) {
      if (newPassField != null) {
        errorText = activity.getString(R.string.error_pass_length);
        newPassField.setError(errorText);
      }

      formValid = false;
    }

    if (confirmPass == null || confirmPass.length() == 0) {
      if (confirmPassField != null) {
        errorText = activity.getString(R.string.error_confirm_pass);
        confirmPassField.setError(errorText);
      }

      formValid = false;
    } else if (confirmPass.length() < 6) {
      if (confirmPassField != null) {
        errorText = activity.getString(R.string.error_pass_length);
        confirmPassField.setError(errorText);
      }

      formValid = false;
    }

    // Compared case-sensitively and null-safely: "Secret1" against "secret1" sets the mismatch
    // error, while two nulls count as equal. This runs after the confirm field's own checks, so it
    // is the last error that field receives in this click.
    if (!StringsKt.equals(newPass, confirmPass, false)) {
      if (confirmPassField != null) {
        errorText = activity.getString(R.string.error_new_and_confirm_pass);
        confirmPassField.setError(errorText);
      }
      formValid = false;
    }

    if (formValid) {
      PasswordChangeCallbacks changePassCallbacks = new PasswordChangeCallbacks(new ChangePassResultCallback(), new ChangePassStatusCallback());
      Function1<Boolean, Unit> progressCallback = changePassCallbacks.completionCallback;

      if (progressCallback != null) {
        // completionCallback is invoked with true before the request is sent; the response and
        // failure handlers get the same callbacks object for later calls.
        progressCallback.invoke(Boolean.TRUE);
      }

      ServerProcessor processor = new ServerProcessor(activity);
      HashMap<String, Object> params = new HashMap<>();
      params.put("password", currentPass);
      params.put("new_password", newPass);
      // The auth token comes from the private preferences file; if the key is missing, the default
      // passed here is sent instead.
      SharedPreferences preferences = activity.getSharedPreferences("TRACK_FILE_ASSESS", Context.MODE_PRIVATE);
      // Only the current and new password go to the server; the confirmation is checked locally
      // alone. The request is a JSON-encoded POST tagged CHANGE_PASS.
      processor.request(AppConfig.serverUrl + "/api/change-password", params, ServerProcessor.HttpMethod.POST,
          ServerProcessor.EncodingType.JSON, true, preferences.getString("token_authorization", ""),
          new PasswordChangeResponseHandler(changePassCallbacks), new PasswordChangeFailureAction(changePassCallbacks, activity),
          ServerProcessor.RequestIntent.CHANGE_PASS);
    }

  }

  /**
   * Result handler given a success flag and the parsed JSON body; the flag is only logged, and the
   * body's status field decides the outcome.
   */
  final class ChangePassResultCallback extends Lambda<Unit> implements Function2<Boolean, JSONObject, Unit> {
    ChangePassResultCallback() {
      super(2);
    }

    @Override
    public Unit invoke(Boolean success, JSONObject response) {
      handleResult(success, response);
      return Unit.INSTANCE;
    }

    private void handleResult(boolean success, JSONObject responseObject) {
      Log.d(activity.logTag, "success is : " + success);
      Log.d(activity.logTag, "responseObject is : " + responseObject);

      View snackbarView;
      String msg;
      // A null response gives a generic error snackbar on the activity's drawer view and leaves
      // the dialog open for another try.
      if (responseObject == null) {
        snackbarView = activity.findViewById(R.id.nav_drawer);
        msg = activity.getString(R.string.error_something_went_wrong);
        Snackbar.make(snackbarView, msg, Snackbar.LENGTH_SHORT).show();
      } else {
        boolean status = responseObject.optBoolean("status");
        msg = responseObject.optString("message");
        // Success shows the server message on the activity and closes the dialog; a failure shows
        // it on the dialog's frame_home view so it appears over the full-screen dialog, which
        // stays open.
        if (status) {
          Snackbar.make(activity.findViewById(R.id.nav_drawer), msg, Snackbar.LENGTH_SHORT).show();
          dialog.dismiss();
        } else {
          snackbarView = dialog.findViewById(R.id.frame_home);
          Snackbar.make(snackbarView, msg, Snackbar.LENGTH_SHORT).show();
        }
      }

    }
  }

  final class ChangePassStatusCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {
    ChangePassStatusCallback() {
      super(1);
    }

    @Override
    public Unit invoke(Boolean status) {
      handleStatus(status);
      return Unit.INSTANCE;
    }

    /**
     * True shows the shared progress dialog; false dismisses it and clears
     * DialogHelper.progressDialog, and does nothing if none is held.
     */
    private void handleStatus(boolean status) {
      if (status) {
        DialogHelper.INSTANCE.showProgress(activity);
      } else {
        AppCompatDialog progressDialog = DialogHelper.progressDialog;
        if (progressDialog != null) {
          progressDialog.dismiss();
          DialogHelper.progressDialog = null;
        }
      }

    }
  }
}
