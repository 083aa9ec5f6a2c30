package app.ui;

import com.fentatro.MainActivity;

import p.i;
import p.m.a.b;
import p.m.b.e;

public final class ProgressLambda extends e implements b<Boolean, i> {
    public final MainActivity activity;
    public ProgressLambda(MainActivity activity) {
        super(1);
        this.activity = activity;
    }
    @Override
    public Object c(Object p) {
        boolean status = (Boolean) p;
        if (status) {
            DialogHelper.INSTANCE.showProgress(activity);
        } else {
            l.b.c.r_2 progressDialog = DialogHelper.progressDialog;
            if (progressDialog != null) {
                progressDialog.dismiss();
                DialogHelper.progressDialog = null;
            }
        }
        return i.a;
    }
}
