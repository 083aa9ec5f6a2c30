/*
 * Shows the shared progress dialog over MainActivity when passed true and hides it when passed
 * false.
 */
package app.ui;

import androidx.appcompat.app.AppCompatDialog;

import com.fentatro.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Starts/stops the progress dialog as needed.
 */
public final class EmailLoadingCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public final MainActivity activity;

    @Override
    public Unit invoke(Boolean shouldShowLoading) {
        // The Boolean is unboxed here, so a null argument throws NullPointerException.
        if (shouldShowLoading) {
            DialogHelper.INSTANCE.showProgress(activity);
        } else {
            // The dialog lives in a static DialogHelper field that other callbacks also use. It is
            // dismissed only if present, and the field is cleared so the next show starts from an
            // empty slot.
            AppCompatDialog progressDialog = DialogHelper.progressDialog;
            if (progressDialog != null) {
                progressDialog.dismiss();
                DialogHelper.progressDialog = null;
            }
        }
        return Unit.INSTANCE;
    }

    public EmailLoadingCallback(MainActivity activity) {
        super(1);
        this.activity = activity;
    }
}
