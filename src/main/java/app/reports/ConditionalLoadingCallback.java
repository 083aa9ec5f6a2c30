package app.reports;

import app.ui.DialogHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Shows progress only when show and showCustomLoading are both true. Every other call dismisses
 * any shared dialog, even show true with the flag off.
 */
public final class ConditionalLoadingCallback extends Lambda implements Function1<Boolean, Unit> {
    public final boolean showCustomLoading;
    public final l.m.a.e act;

    @Override
    public Unit invoke(Boolean show) {
        // A null show throws on unboxing.
        if (show && showCustomLoading) {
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

    public ConditionalLoadingCallback(boolean showCustomLoading, l.m.a.e act) {
        super(1);
        this.showCustomLoading = showCustomLoading;
        this.act = act;
    }
}
