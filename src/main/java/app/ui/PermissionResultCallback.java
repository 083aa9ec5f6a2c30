package app.ui;

import com.fentatro.MainActivity;

import p.m.a.b;

/**
 * True shows the shared progress dialog. False dismisses it.
 */
public final class PermissionResultCallback extends p.m.b.e implements b<Boolean, p.i> {
    public final MainActivity activity;

    public PermissionResultCallback(MainActivity activity) {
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
                // Clearing the static lets the null check above skip a repeat dismiss.
                DialogHelper.progressDialog = null;
            }
        }
        return p.i.a;
    }
}
