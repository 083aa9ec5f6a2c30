package app.ui;

import android.app.Activity;

import p.m.a.b;

/**
 * Starts/stops the progress dialog while logging out.
 */
public final class LogoutLoadingCallback extends p.m.b.e implements b<Boolean, p.i> {
    public final Activity activity;

    @Override
    public p.i c(Boolean shouldShowLoading) {
        if (shouldShowLoading) {
            DialogHelper.INSTANCE.showProgress(activity);
        } else {
            // Hide only when a dialog is held; nulling the shared field makes repeated hides
            // harmless.
            l.b.c.r_2 progressDialog = DialogHelper.progressDialog;
            if (progressDialog != null) {
                progressDialog.dismiss();
                DialogHelper.progressDialog = null;
            }
        }
        return p.i.a;
    }

    public LogoutLoadingCallback(Activity activity) {
        super(1);
        this.activity = activity;
    }
}
