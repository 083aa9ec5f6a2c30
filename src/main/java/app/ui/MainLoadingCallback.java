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

public final class MainLoadingCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public final MainActivity activity;

    @Override
    public Unit invoke(Boolean showLoading) {
        if (showLoading) {
            DialogHelper.INSTANCE.showProgress(activity);
        } else {
            // The static dialog may have been created by any caller. It is dismissed only if
            // present, and the field is then cleared so the next show builds a fresh one.
            AppCompatDialog progressDialog = DialogHelper.progressDialog;
            if (progressDialog != null) {
                progressDialog.dismiss();
                DialogHelper.progressDialog = null;
            }
        }
        return Unit.INSTANCE;
    }

    public MainLoadingCallback(MainActivity activity) {
        super(1);
        this.activity = activity;
    }
}
