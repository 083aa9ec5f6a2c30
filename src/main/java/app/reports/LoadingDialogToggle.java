/*
 * Callback that shows DialogHelper's shared progress dialog for the given activity when passed
 * true, and dismisses it when passed false.
 */
package app.reports;

import androidx.fragment.app.FragmentActivity;
import androidx.appcompat.app.AlertDialog;

import app.ui.DialogHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * For toggling progress dialogs.
 */

public final class LoadingDialogToggle extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public final FragmentActivity activity;

    @Override
    public Unit invoke(Boolean isLoading) {
        // A null argument throws NullPointerException on unboxing.
        if (isLoading) {
            DialogHelper.INSTANCE.showProgress(this.activity);
        } else {
            AlertDialog dialog = DialogHelper.progressDialog;
            if (dialog != null) {
                dialog.dismiss();
                // Clearing the shared field makes a repeated false call a no-op.
                DialogHelper.progressDialog = null;
            }
        }

        return Unit.INSTANCE;
    }

    public LoadingDialogToggle(FragmentActivity activity) {
        super(1);
        this.activity = activity;
    }
}
