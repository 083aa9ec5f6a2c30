/*
 * A one-argument function object that shows the shared DialogHelper progress dialog for the given
 * activity on true, and dismisses and forgets it on false.
 */
package app.reports;

import app.ui.DialogHelper;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ProgressDialogToggle extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public final FragmentActivity activity;

    /**
     * Progress dialog toggle: true shows it, false dismisses and clears it.
     */
    @Override
    public Unit invoke(Boolean value) {
        boolean show = value;
        if (show) {
            DialogHelper.INSTANCE.showProgress(activity);
        } else if (DialogHelper.progressDialog != null) {
            AlertDialog progressDialog = DialogHelper.progressDialog;
            progressDialog.dismiss();
            DialogHelper.progressDialog = null;
        }
        return Unit.INSTANCE;
    }

    public ProgressDialogToggle(FragmentActivity activity) {
        super(1);
        this.activity = activity;
    }
}
