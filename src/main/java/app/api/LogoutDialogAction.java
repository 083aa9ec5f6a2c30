/*
 * Zero-argument action over a LogoutCallbacks and an Activity. Invoking it passes false to the
 * optional completion callback and then calls SessionManager.showLogoutDialog for that activity,
 * so the listener never runs on this path.
 */
package app.api;

import android.app.Activity;

import app.ui.SessionManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Dialog action for requests built on LogoutCallbacks. The listener is not called here.
 */
public final class LogoutDialogAction extends Lambda<Unit> implements Function0<Unit> {
    public final LogoutCallbacks callbacks;
    public final Activity activity;

    public LogoutDialogAction(LogoutCallbacks callbacks, Activity activity) {
        // Arity 0 matches the Function0 interface.
        super(0);
        this.callbacks = callbacks;
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        final Function1<Boolean, Unit> completionCallback = callbacks.completionCallback;
        // The completion callback is given false before the session dialog is shown over the
        // stored activity.
        if (completionCallback != null) completionCallback.invoke(false);
        // This runs after the callback, so the completion handler has already seen false when this
        // call starts.
        SessionManager.showLogoutDialog(SessionManager.INSTANCE, activity, false, false, 6);
        return Unit.INSTANCE;
    }
}
