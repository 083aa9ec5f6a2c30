package app.api;

import android.app.Activity;

import app.ui.SessionManager;

public final class ProfileOpenAction extends p.m.b.e implements p.m.a.a<p.i> {
    public final Activity activity;

    public ProfileOpenAction(ResultCallbacks resultCallbacks, Activity activity) {
        super(0);
        this.callbacks = resultCallbacks;
        this.activity = activity;
    }

    /**
     * Ends the progress state with false before showing the logout dialog, so the earlier true is
     * always answered.
     */
    @Override
    public final Object b() {
        p.m.a.b<Boolean, p.i> progress = this.callbacks.callback;
        if (progress != null) {
            progress.c(Boolean.FALSE);
        }
        SessionManager.showLogoutDialog$default(SessionManager.INSTANCE, this.activity, false, false, 6);
        return p.i.a;
    }

    public final ResultCallbacks callbacks;
}
