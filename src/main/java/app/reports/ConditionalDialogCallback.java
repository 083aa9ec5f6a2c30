package app.reports;

import app.ui.DialogHelper;

public final class ConditionalDialogCallback extends p.m.b.e implements p.m.a.b<Boolean, p.i> {
   public final boolean showDialog;
   public final l.m.a.e activity;

   public ConditionalDialogCallback(boolean showDialog, l.m.a.e activity) {
      super(1);
      this.showDialog = showDialog;
      this.activity = activity;
   }

   @Override
   public Object c(Object value) {
      // The dialog shows only when loading and showDialog are both true. Every other case
      // dismisses the shared dialog and clears it, so repeated calls do nothing.
      if((Boolean)value && this.showDialog) {
         DialogHelper.INSTANCE.showProgressDialog(this.activity);
      } else {
         l.b.c.r dialog = DialogHelper.progressDialog;
         if(dialog != null) {
            dialog.dismiss();
            DialogHelper.progressDialog = null;
         }
      }

      return p.i.a;
   }
}
