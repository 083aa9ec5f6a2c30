/*
 * Handles the server's reply to a delete made from the details screen. It logs both arguments and
 * then picks an outcome from the JSON alone. A null response shows a generic error snackbar on the
 * host's root layout. A true "status" presses back on the activity and shows the server message
 * there. Any other response shows the server message on the root layout.
 */
package app.reports;

import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;
import com.fentatro.MainActivity;
import com.fentatro.R;

import app.util.AppUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

public final class DeleteResponseHandler extends Lambda<Unit> implements Function2<Boolean, JSONObject, Unit> {
  public final FragmentActivity activity;
  public final DetailsFragment host;

  public DeleteResponseHandler(DetailsFragment fragment, FragmentActivity activity) {
    super(2);
    this.host = fragment;
    this.activity = activity;
  }

  @Override
  public Unit invoke(Boolean success, JSONObject response) {
    AppUtils.logObject("success is : ", success, this.host.logTag, "key", "msg", this.host.logTag);
    AppUtils.logObject("responseObj is : ", response, this.host.logTag, "key", "msg", this.host.logTag);
    if (response == null) {
      RelativeLayout relativeLayout = (RelativeLayout) this.host.findCachedView(R.id.root_parent);
      String errorText = this.host.getString(R.string.error_something_went_wrong);
      Snackbar.make(relativeLayout, errorText, Snackbar.LENGTH_SHORT).show();
    } else if (response.optBoolean("status")) {
      String message = response.optString("message");
      // If the activity is not a MainActivity, this yields null and the success branch does
      // nothing at all: no back press and no snackbar.
      MainActivity mainActivity = (MainActivity) (!(this.activity instanceof MainActivity) ? null : this.activity);
      if (mainActivity != null) {
        mainActivity.onBackPressed();
        // The snackbar is anchored on the activity's drawer view rather than the host's layout,
        // which the back press has just left.
        Snackbar.make(mainActivity.getViewCached(R.id.nav_drawer), message, Snackbar.LENGTH_SHORT).show();
      }
    } else {
      Snackbar.make(this.host.findCachedView(R.id.root_parent), response.optString("message"), Snackbar.LENGTH_SHORT).show();
    }
    return Unit.INSTANCE;
  }
}
