package app.ui;

import com.fentatro.MainActivity;

import p.m.a.b;

/**
 * Starts/stops the progress dialog as needed.
 */
public final class EmailLoadingCallback extends p.m.b.e implements b<Boolean, p.i> {
    public final MainActivity activity;

    @Override
    public p.i c(Boolean shouldShowLoading) {
        if (shouldShowLoading) {
            DialogHelper.INSTANCE.showProgress(activity);
        } else {
            // Hide only if a dialog is held, then clear the shared field so later hides do
            // nothing.
            l.b.c.r_2 progressDialog = DialogHelper.progressDialog;
            if (progressDialog != null) {
                progressDialog.dismiss();
                DialogHelper.progressDialog = null;
            }
        }
        return p.i.a;
    }

    public EmailLoadingCallback(MainActivity activity) {
        super(1);
        this.activity = activity;
    }
}
