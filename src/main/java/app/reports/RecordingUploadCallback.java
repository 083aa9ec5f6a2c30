/*
 * Turns the raw reply to a recording upload into changes on DetailsFragment. invoke parses the
 * payload only when ok is true and routes the result to onResponse or onError. onError only
 * removes the file and shows the user nothing. onResponse checks "status" and either reloads
 * through triggerFirstFetch(false) or shows the server's text.
 */
package app.reports;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.fentatro.R;

import app.network.RawPayload;
import app.util.AppUtils;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

/**
 * Handles the reply to a recording upload; the host's recordFile is deleted on failure and on success alike.
 */
public final class RecordingUploadCallback extends Lambda<Unit> implements Function2<Boolean, RawPayload, Unit> {
  public final DetailsFragment host;

  public RecordingUploadCallback(DetailsFragment detailsFragment) {
    super(2);
    this.host = detailsFragment;
  }

  // A reply that is not a 2xx with a JSON object goes to onError.
  @Override
  public Unit invoke(Boolean success, RawPayload payload) {
    // A null success flag throws when unboxed. Example: ok is true but toJsonObject yields null,
    // so response is null and onError runs.
    JSONObject response = success && payload != null ? payload.toJsonObject() : null;
    if (response != null) {
      onResponse(response);
    } else {
      onError();
    }
    return Unit.INSTANCE;
  }

  public void onError() {
    File file = this.host.recordFile;
    if (file != null) {
      // The boolean that delete() returns is not checked.
      file.delete();
    }
  }

  public void onResponse(JSONObject response) {
    Intrinsics.checkNotNullParameter(response, "response");
    AppUtils.logObject("responseObject is : ", response, this.host.logTag, "key", "msg", this.host.logTag);
    // The file is deleted before status is read, so a reply with status false also removes the
    // recording.
    File file = this.host.recordFile;
    if (file != null) {
      file.delete();
    }
    boolean optBoolean = response.optBoolean("status");
    AppUtils.logObject("internal status : ", optBoolean, this.host.logTag, "key", "msg", this.host.logTag);
    // On success the message box is cleared and triggerFirstFetch runs with false; no snackbar is
    // shown.
    if (optBoolean) {
      EditText editText = (EditText) this.host.findCachedView(R.id.et_message);
      if (editText != null) {
        editText.setText("");
      }
      this.host.triggerFirstFetch(false);
      return;
    }
    // A missing "message" yields an empty string and a blank snackbar.
    String optString = response.optString("message");
    RelativeLayout relativeLayout = (RelativeLayout) this.host.findCachedView(R.id.root_parent);
    // Throws if root_parent is not found, before Snackbar.make is reached.
    Intrinsics.checkNotNullExpressionValue(relativeLayout, "root_parent");
    Intrinsics.checkNotNullExpressionValue(optString, "message");
    Intrinsics.checkNotNullParameter(relativeLayout, "rootView");
    Intrinsics.checkNotNullParameter(optString, "message");
    // 0 is LENGTH_LONG, used here for failure messages from the server.
    Snackbar snackbar = Snackbar.make(relativeLayout, optString, 0);
    Intrinsics.checkNotNullExpressionValue(snackbar, "Snackbar.make(rootView,m…age,Snackbar.LENGTH_LONG)");
    View view = snackbar.getView();
    if (view != null) {
      TextView textView = view.findViewById(R.id.snackbar_text);
      if (textView != null) {
        // Allows up to five lines so that longer server messages can wrap.
        textView.setMaxLines(5);
      }
    }
    snackbar.show();
  }
}
