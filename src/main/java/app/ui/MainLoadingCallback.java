package app.ui;

import com.fentatro.MainActivity;

import p.m.a.b;

/**
 * Shows the shared progress dialog on the main activity when true, and dismisses and clears it
 * when false.
 */
public final class MainLoadingCallback extends p.m.b.e implements b<Boolean, p.i> {
    public final MainActivity activity;

    @Override
    public p.i c(Boolean showLoading) {
        if (showLoading) {
            DialogHelper.INSTANCE.showProgress(activity);
        } else {
            l.b.c.r_2 progressDialog = DialogHelper.progressDialog;
            if (progressDialog != null) {
                progressDialog.dismiss();
                DialogHelper.progressDialog = null;
            }
        }
        return p.i.a;
    }

    public MainLoadingCallback(MainActivity activity) {
        super(1);
        this.activity = activity;
    }
}
