package app.reports;

import app.ui.DialogHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * true shows the shared progress dialog. false dismisses it and clears
 * DialogHelper.progressDialog, so repeated false calls do nothing. A null argument throws on
 * unboxing.
 */
public final class LoadingDialogCallback extends Lambda implements Function1<Boolean, Unit> {
    public final l.m.a.e act;

    public LoadingDialogCallback(l.m.a.e act) {
        super(1);
        this.act = act;
    }

    @Override
    public Unit invoke(Boolean show) {
        if (show) {
            DialogHelper.INSTANCE.showProgress(act);
        } else {
            l.b.c.r_2 progressDialog = DialogHelper.progressDialog;
            if (progressDialog != null) {
                progressDialog.dismiss();
                DialogHelper.progressDialog = null;
            }
        }
        return Unit.INSTANCE;
    }
}
