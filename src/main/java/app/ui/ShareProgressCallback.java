/*
 * Shows or hides DialogHelper's shared static progress dialog from a Boolean, with the
 * MainActivity stored in owner as host for showing.
 */
package app.ui;

import androidx.appcompat.app.AppCompatDialog;

import com.fentatro.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Same show/dismiss toggle as the other progress callbacks, but for the owner's activity.
 */
public final class ShareProgressCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public final MainActivity owner;

    /**
     * The activity is captured once; every later true uses this same host.
     */
    public ShareProgressCallback(MainActivity activityOwner) {
        super(1);
        this.owner = activityOwner;
    }

    @Override
    public Unit invoke(Boolean show) {
        // Unboxing a null show throws a NullPointerException before the dialog is touched.
        if (show) {
            DialogHelper.INSTANCE.showProgress(this.owner);
        } else {
            // Read once into a local so the check and the dismiss see the same object even if the
            // static changes.
            AppCompatDialog progressDialog = DialogHelper.progressDialog;
            if (progressDialog != null) {
                progressDialog.dismiss();
                // Clearing the static stops a later false from dismissing again.
                DialogHelper.progressDialog = null;
            }
        }
        return Unit.INSTANCE;
    }
}
