package app.reports;

import app.ui.DialogHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ConditionalDialogCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {
   public final boolean showDialog;
   public final l.m.a.e activity;

   public ConditionalDialogCallback(boolean showDialog, l.m.a.e activity) {
      super(1);
      this.showDialog = showDialog;
      this.activity = activity;
   }

   @Override
   public Unit invoke(Boolean value) {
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

      return Unit.INSTANCE;
   }
}
