/*
 * Toggles DialogHelper's shared progress dialog from a Boolean: true opens it on the MainActivity
 * held here, false closes it if one is open.
 */
package app.ui;

import androidx.appcompat.app.AppCompatDialog;

import com.fentatro.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * True shows the shared progress dialog; false dismisses and clears it.
 */
public final class GraphDetailsProgressCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public final MainActivity activity;

    public GraphDetailsProgressCallback(MainActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Unit invoke(Boolean show) {
        // Unboxing show means a null argument throws a NullPointerException instead of choosing a
        // branch.
        if (show) {
            DialogHelper.INSTANCE.showProgress(this.activity);
        } else {
            // The static is read into a local so the null check and the dismiss act on the same
            // dialog object.
            AppCompatDialog progressDialog = DialogHelper.progressDialog;
            if (progressDialog != null) {
                progressDialog.dismiss();
                // The static is reset so the null check guards the next dismiss.
                DialogHelper.progressDialog = null;
            }
        }
        return Unit.INSTANCE;
    }
}
