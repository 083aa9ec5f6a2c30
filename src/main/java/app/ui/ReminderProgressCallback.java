/*
 * Maps a Boolean onto DialogHelper's single static progress dialog, opening it on the held
 * MainActivity for true and closing it for false.
 */
package app.ui;

import androidx.appcompat.app.AppCompatDialog;

import com.fentatro.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * True shows the shared progress dialog. False dismisses it.
 */
public final class ReminderProgressCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public final MainActivity activity;

    public ReminderProgressCallback(MainActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Unit invoke(Boolean show) {
        // A null show throws a NullPointerException on unboxing here.
        if (show) {
            DialogHelper.INSTANCE.showProgress(this.activity);
        } else {
            // Because the dialog lives in a static field, this closes any open progress dialog,
            // whichever callback showed it.
            AppCompatDialog progressDialog = DialogHelper.progressDialog;
            if (progressDialog != null) {
                progressDialog.dismiss();
                // Clearing the static lets the null check above skip a repeat dismiss.
                DialogHelper.progressDialog = null;
            }
        }
        return Unit.INSTANCE;
    }
}
