/*
 * Shows or hides the shared progress dialog from one Boolean. TRUE shows it only when the toggle
 * was built with showLoading; every other case dismisses and clears DialogHelper.progressDialog.
 */
package app.reports;

import app.ui.DialogHelper;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class LoadingToggle extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public final boolean showLoading;
    public final FragmentActivity activity;

    @Override
    public Unit invoke(Boolean it) {
        // With showLoading false, even TRUE takes the dismiss branch, closing any dialog already
        // showing; a null Boolean throws on unboxing.
        if (it && showLoading) {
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

    public LoadingToggle(boolean showLoading, FragmentActivity activity) {
        // Arity 1 matches the single Boolean parameter.
        super(1);
        this.showLoading = showLoading;
        this.activity = activity;
    }
}
