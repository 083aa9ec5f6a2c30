package app.ui;

import p.m.a.b;

/**
 * Same show/dismiss toggle as the other permission callbacks, but for the owner's activity.
 */
public final class NestedPermissionCallback extends p.m.b.e implements b<Boolean, p.i> {
    public final ActivityOwner owner;

    public NestedPermissionCallback(ActivityOwner activityOwner) {
        super(1);
        this.owner = activityOwner;
    }

    @Override
    public Object c(Object obj) {
        if (((Boolean) obj).booleanValue()) {
            DialogHelper.INSTANCE.showProgress(this.owner.this$0);
        } else {
            l.b.c.r_2 progressDialog = DialogHelper.progressDialog;
            if (progressDialog != null) {
                progressDialog.dismiss();
                // Clearing the static stops a later false from dismissing again.
                DialogHelper.progressDialog = null;
            }
        }
        return p.i.a;
    }
}
