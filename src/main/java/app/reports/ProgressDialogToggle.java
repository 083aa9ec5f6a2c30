package app.reports;

import app.ui.DialogHelper;

public final class ProgressDialogToggle extends p.m.b.e implements p.m.a.b<Boolean, p.i> {
    public final l.m.a.e activity;

    /**
     * Progress dialog toggle: true shows it, false dismisses and clears it.
     */
    @Override
    public Object c(Object ac) {
        boolean b2 = (Boolean) ac;
        if (b2) {
            DialogHelper.INSTANCE.showProgress(activity);
        } else if (DialogHelper.progressDialog != null) {
            l.b.c.r_2 progressDial = DialogHelper.progressDialog;
            progressDial.dismiss();
            DialogHelper.progressDialog = null;
        }
        return p.i.a;
    }

    public ProgressDialogToggle(l.m.a.e eVar) {
        super(1);
        this.activity = eVar;
    }
}
