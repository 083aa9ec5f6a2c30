package app.reports;

import androidx.fragment.app.FragmentActivity;

import app.ui.DialogHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * true shows the shared progress dialog for the activity. false dismisses it and clears
 * DialogHelper.progressDialog, so a repeated false does nothing.
 */
final public class ProgressToggleCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {
    @Override
    public Unit invoke(Boolean o) {
        if (o) {
            DialogHelper.INSTANCE.showProgress(activity);
        } else {
            l.b.c.r_2 progressDialog = DialogHelper.progressDialog;
            if (progressDialog != null) {
                progressDialog.dismiss();
                DialogHelper.progressDialog = null;
            }
        }

        return Unit.INSTANCE;
    }

    public final FragmentActivity activity;

    public ProgressToggleCallback(FragmentActivity activity) {
        super(1);
        this.activity = activity;
    }
}
