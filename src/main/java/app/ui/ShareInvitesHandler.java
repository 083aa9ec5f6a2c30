package app.ui;

import p.m.a.b;

/**
 * Progress handler passed into the share screen.
 * Shows or hides the progress dialog.
 */
public final class ShareInvitesHandler extends p.m.b.e implements b<Boolean, p.i> {
    public final ShareInvitesCallback shareHandler;

    @Override
    public p.i c(Boolean show) {
        if (show) {
            // Shown on the activity of the callback that created this handler, so the dialog
            // belongs to the share screen.
            DialogHelper.INSTANCE.showProgress(shareHandler.activity);
        } else {
            l.b.c.r_2 progressDialog = DialogHelper.progressDialog;
            if (progressDialog != null) {
                progressDialog.dismiss();
                // Clearing the shared field makes a second hide find null and do nothing.
                DialogHelper.progressDialog = null;
            }
        }
        return p.i.a;
    }

    public ShareInvitesHandler(ShareInvitesCallback shareHandler) {
        super(1);
        this.shareHandler = shareHandler;
    }
}
