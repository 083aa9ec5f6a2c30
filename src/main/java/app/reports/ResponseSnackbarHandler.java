/*
 * Shows the outcome of a reports-list request as a snackbar on the fragment's root view. A null
 * response gives a generic error message. Otherwise the server's message text is shown, and when
 * status is true the list is reset and fetched again first.
 */
package app.reports;

import android.util.Log;

import com.google.android.material.snackbar.Snackbar;
import com.fentatro.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

public final class ResponseSnackbarHandler extends Lambda<Unit> implements Function2<Boolean, JSONObject, Unit> {
   public final ReportsListFragment fragment;

   public ResponseSnackbarHandler(ReportsListFragment fragment) {
      super(2);
      this.fragment = fragment;
   }

   @Override
   public Unit invoke(Boolean success, JSONObject response) {
      String logTag = this.fragment.logTag;
      String message = "success is : " + success;
      Intrinsics.checkNotNullParameter(logTag, "key");
      Intrinsics.checkNotNullParameter(message, "msg");
      Log.d(logTag, message);
      logTag = this.fragment.logTag;
      message = "responseObj is : " + response;
      Intrinsics.checkNotNullParameter(logTag, "key");
      Intrinsics.checkNotNullParameter(message, "msg");
      Log.d(logTag, message);
      Snackbar snackbar;
      // The success flag is only logged. The snackbar branch is chosen by whether a response
      // object came back.
      if(response == null) {
         snackbar = Snackbar.make(this.fragment.findCachedView(R.id.root_parent), this.fragment.getString(R.string.error_something_went_wrong), Snackbar.LENGTH_SHORT);
      } else {
         boolean status = response.optBoolean("status");
         String responseMessage = response.optString("message");
         // Reloading starts before the snackbar is shown. The message itself is shown for both
         // true and false status.
         if(status) {
            this.fragment.resetAndFetch();
         }

         // optString yields an empty string when message is missing, so the snackbar may show no
         // text.
         snackbar = Snackbar.make(this.fragment.findCachedView(R.id.root_parent), responseMessage, Snackbar.LENGTH_SHORT);
      }

      snackbar.show();
      return Unit.INSTANCE;
   }
}
