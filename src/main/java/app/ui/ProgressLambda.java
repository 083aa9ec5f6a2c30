/*
 * Toggles the shared progress dialog from a boolean. True shows the dialog over the captured
 * activity through DialogHelper. False dismisses whatever dialog DialogHelper currently holds.
 */
package app.ui;

import androidx.appcompat.app.AppCompatDialog;

import com.fentatro.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ProgressLambda extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public final MainActivity activity;
    public ProgressLambda(MainActivity activity) {
        super(1);
        this.activity = activity;
    }
    @Override
    public Unit invoke(Boolean status) {
        if (status) {
            DialogHelper.INSTANCE.showProgress(activity);
        } else {
            AppCompatDialog progressDialog = DialogHelper.progressDialog;
            if (progressDialog != null) {
                progressDialog.dismiss();
                // Clearing the shared field after dismissing means a repeated false call finds
                // null and does nothing.
                DialogHelper.progressDialog = null;
            }
        }
        return Unit.INSTANCE;
    }
}
