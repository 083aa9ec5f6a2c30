/*
 * Shows the shared progress dialog over the given activity when passed true and hides it when
 * passed false, for use around the logout request.
 */
package app.ui;

import android.app.Activity;

import androidx.appcompat.app.AppCompatDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Starts/stops the progress dialog while logging out.
 */
public final class LogoutLoadingCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public final Activity activity;

    @Override
    public Unit invoke(Boolean shouldShowLoading) {
        if (shouldShowLoading) {
            DialogHelper.INSTANCE.showProgress(activity);
        } else {
            // The dialog is a static field shared with other callbacks. Dismissing it and then
            // setting the field to null lets the next showProgress call start from an empty slot.
            // Nothing happens if no dialog exists.
            AppCompatDialog progressDialog = DialogHelper.progressDialog;
            if (progressDialog != null) {
                progressDialog.dismiss();
                DialogHelper.progressDialog = null;
            }
        }
        return Unit.INSTANCE;
    }

    public LogoutLoadingCallback(Activity activity) {
        super(1);
        this.activity = activity;
    }
}
