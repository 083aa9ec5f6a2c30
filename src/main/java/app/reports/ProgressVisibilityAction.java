package app.reports;

import app.ui.DialogHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ProgressVisibilityAction extends Lambda<Unit> implements Function1<Boolean, Unit> {
  public final l.m.a.e activity;

  public ProgressVisibilityAction(l.m.a.e activity) {
    super(1);
    this.activity = activity;
  }

  @Override
  public Unit invoke(Boolean obj) {
    if ((Boolean) obj) {
      DialogHelper.INSTANCE.showProgressDialog(this.activity);
    } else {
      // The shared reference is cleared after dismissing so a later true shows a fresh dialog;
      // false with no dialog does nothing.
      l.b.c.r_2 progressDialog = DialogHelper.progressDialog;
      if (progressDialog != null) {
        progressDialog.dismiss();
        DialogHelper.progressDialog = null;
      }
    }
    return Unit.INSTANCE;
  }
}
