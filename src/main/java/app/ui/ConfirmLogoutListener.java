/*
 * Handles the confirm button of the logout dialog. It dismisses the dialog held in the shared
 * reference cell, then hands off to SessionManager to log out. The okToLogout flag chooses between
 * clearing the session locally at once and first sending the logout request to the server.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import kotlin.jvm.internal.Ref;

public final class ConfirmLogoutListener implements DialogInterface.OnClickListener {
    public final Ref.ObjectRef dialogRef;
    public final Activity activity;
    public final boolean okToLogout;

    @Override
    public void onClick(DialogInterface dialogBox, int which) {
        AlertDialog dialog = (AlertDialog) dialogRef.element;
        if (dialog != null) {
            dialog.dismiss();
        }
        // Dismissal comes first so the dialog is closed before the logout flow can finish this
        // activity.
        SessionManager.INSTANCE.performLogout(activity, okToLogout);
    }

    public ConfirmLogoutListener(Ref.ObjectRef dialogRef, Activity activity, boolean okToLogout) {
        this.dialogRef = dialogRef;
        this.activity = activity;
        this.okToLogout = okToLogout;
    }
}
