/*
 * A no-argument action for an invitation request that cannot go on. It reports false to the
 * progress callback, if one was given, and then shows SessionManager's logout dialog on the stored
 * activity. The result listener is not called here, so only the progress side learns of the
 * outcome.
 */
package app.api;

import android.app.Activity;

import app.ui.SessionManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SendInvitationFailureAction extends Lambda<Unit> implements Function0<Unit> {
    public final Activity activity;

    public SendInvitationFailureAction(SendInvitationCallbacks callbacks, Activity activity) {
        super(0);
        this.callbacks = callbacks;
        this.activity = activity;
    }

    /**
     * Ends the progress state with false before showing the logout dialog, so the earlier true is
     * always answered.
     */
    @Override
    public final Unit invoke() {
        Function1<Boolean, Unit> progress = this.callbacks.callback;
        if (progress != null) {
            progress.invoke(Boolean.FALSE);
        }
        SessionManager.showLogoutDialog(SessionManager.INSTANCE, this.activity, false, false, 6);
        return Unit.INSTANCE;
    }

    public final SendInvitationCallbacks callbacks;
}
