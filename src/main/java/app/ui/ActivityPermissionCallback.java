package app.ui;

import com.fentatro.MainActivity;

import p.m.a.b;

/**
 * True shows the shared progress dialog; false dismisses it.
 */
public final class ActivityPermissionCallback extends p.m.b.e implements b<Boolean, p.i> {
    public final MainActivity activity;

    public ActivityPermissionCallback(MainActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Object c(Object obj) {
        if (((Boolean) obj).booleanValue()) {
            DialogHelper.INSTANCE.showProgress(this.activity);
        } else {
            l.b.c.r_2 progressDialog = DialogHelper.progressDialog;
            if (progressDialog != null) {
                progressDialog.dismiss();
                // Resetting the static stops a second dismiss on a repeated false.
                DialogHelper.progressDialog = null;
            }
        }
        return p.i.a;
    }
}
