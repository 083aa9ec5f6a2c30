package app.reports;

import app.ui.DialogHelper;

public final class ProgressVisibilityAction extends p.m.b.e implements p.m.a.b<Boolean, p.i> {
  public final l.m.a.e activity;

  public ProgressVisibilityAction(l.m.a.e activity) {
    super(1);
    this.activity = activity;
  }

  @Override
  public Object c(Object obj) {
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
    return p.i.a;
  }
}
