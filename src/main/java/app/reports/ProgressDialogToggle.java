package app.reports;

import app.ui.DialogHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ProgressDialogToggle extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public final l.m.a.e activity;

    /**
     * Progress dialog toggle: true shows it, false dismisses and clears it.
     */
    @Override
    public Unit invoke(Boolean ac) {
        boolean b2 = (Boolean) ac;
        if (b2) {
            DialogHelper.INSTANCE.showProgress(activity);
        } else if (DialogHelper.progressDialog != null) {
            l.b.c.r_2 progressDial = DialogHelper.progressDialog;
            progressDial.dismiss();
            DialogHelper.progressDialog = null;
        }
        return Unit.INSTANCE;
    }

    public ProgressDialogToggle(l.m.a.e eVar) {
        super(1);
        this.activity = eVar;
    }
}
