/*
 * Progress callback handed to the share screen. It is bound to a ShareInvitesCallback so it can
 * reach that callback's MainActivity. True shows the shared progress dialog over that activity;
 * false dismisses and clears the static dialog if one exists.
 */
package app.ui;

import androidx.appcompat.app.AppCompatDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Progress handler passed into the share screen.
 * Shows or hides the progress dialog.
 */
public final class ShareInvitesHandler extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public final ShareInvitesCallback shareCallback;

    @Override
    public Unit invoke(Boolean show) {
        if (show) {
            // The activity is read on each call through the parent callback rather than from a
            // copy stored here.
            DialogHelper.INSTANCE.showProgress(shareCallback.activity);
        } else {
            AppCompatDialog progressDialog = DialogHelper.progressDialog;
            if (progressDialog != null) {
                progressDialog.dismiss();
                DialogHelper.progressDialog = null;
            }
        }
        return Unit.INSTANCE;
    }

    public ShareInvitesHandler(ShareInvitesCallback shareCallback) {
        super(1);
        this.shareCallback = shareCallback;
    }
}
