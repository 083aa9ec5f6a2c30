/*
 * Loading callback that shows DialogHelper's progress dialog on true. On false it dismisses the
 * dialog held in DialogHelper.progressDialog and clears that field. ResourceListFragment passes
 * one into DeleteCallbacks for its resource request.
 */
package app.reports;

import app.ui.DialogHelper;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class LoadingDialogCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public final FragmentActivity activity;

    public LoadingDialogCallback(FragmentActivity activity) {
        // Passes arity 1 to Lambda for this one-argument function.
        super(1);
        this.activity = activity;
    }

    @Override
    public Unit invoke(Boolean show) {
        if (show) {
            DialogHelper.INSTANCE.showProgress(activity);
        } else {
            AlertDialog progressDialog = DialogHelper.progressDialog;
            if (progressDialog != null) {
                progressDialog.dismiss();
                DialogHelper.progressDialog = null;
            }
        }
        return Unit.INSTANCE;
    }
}
