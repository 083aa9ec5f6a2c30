/*
 * Shows or hides the shared progress dialog. True shows it for the activity. False dismisses
 * DialogHelper's static progressDialog and clears the field.
 */
package app.reports;

import app.ui.DialogHelper;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ProgressVisibilityAction extends Lambda<Unit> implements Function1<Boolean, Unit> {
  public final FragmentActivity activity;

  public ProgressVisibilityAction(FragmentActivity activity) {
    super(1);
    this.activity = activity;
  }

  @Override
  public Unit invoke(Boolean show) {
    // A null argument throws NullPointerException when unboxed.
    if (show) {
      DialogHelper.INSTANCE.showProgress(this.activity);
    } else {
      AlertDialog progressDialog = DialogHelper.progressDialog;
      if (progressDialog != null) {
        progressDialog.dismiss();
        // Clearing the field makes a second hide a no-op instead of dismissing again.
        DialogHelper.progressDialog = null;
      }
    }
    return Unit.INSTANCE;
  }
}
