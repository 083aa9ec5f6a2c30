/*
 * Loading callback that shows DialogHelper's shared progress dialog only when asked to show and
 * showCustomLoading is true. Every other call dismisses the dialog held in
 * DialogHelper.progressDialog and clears that field, including a show request made while the flag
 * is false. Because the field is cleared, a repeated hide finds nothing to dismiss.
 */
package app.reports;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import app.ui.DialogHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ConditionalLoadingCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public final boolean showCustomLoading;
    public final FragmentActivity activity;

    @Override
    public Unit invoke(Boolean show) {
        if (show && showCustomLoading) {
            DialogHelper.INSTANCE.showProgress(activity);
        } else {
            Dialog progressDialog = DialogHelper.progressDialog;
            if (progressDialog != null) {
                progressDialog.dismiss();
                DialogHelper.progressDialog = null;
            }
        }
        return Unit.INSTANCE;
    }

    public ConditionalLoadingCallback(boolean showCustomLoading, FragmentActivity activity) {
        super(1);
        this.showCustomLoading = showCustomLoading;
        this.activity = activity;
    }
}
