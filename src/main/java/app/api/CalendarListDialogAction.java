/*
 * Zero-argument action over one CalendarListCallbacks and one Activity. When invoked, it sends
 * false to the optional callback and then calls SessionManager.showLogoutDialog for that activity,
 * so no result reaches the listener on this path.
 */
package app.api;

import android.app.Activity;

import app.ui.SessionManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Dialog action for requests built on CalendarListCallbacks. The listener is not called.
 */
public final class CalendarListDialogAction extends Lambda<Unit> implements Function0<Unit> {
    public final CalendarListCallbacks callbacks;
    public final Activity activity;

    public CalendarListDialogAction(CalendarListCallbacks callbacks, Activity activity) {
        // Arity 0 matches the Function0 interface.
        super(0);
        this.callbacks = callbacks;
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        final Function1<Boolean, Unit> completionCallback = callbacks.callback;
        // The field named callback gets false before the session dialog is shown over the stored
        // activity.
        if (completionCallback != null) completionCallback.invoke(false);
        // This runs after the callback call, so any handler already holds false when the dialog
        // call starts.
        SessionManager.showLogoutDialog(SessionManager.INSTANCE, activity, false, false, 6);
        return Unit.INSTANCE;
    }
}
