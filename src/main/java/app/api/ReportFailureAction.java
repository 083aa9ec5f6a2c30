/*
 * Zero-argument action that ends a report operation: it sends false to the optional completion
 * callback in ReportCallbacks, then shows the SessionManager logout dialog over the stored
 * activity, without calling the result listener.
 */
package app.api;

import android.app.Activity;

import app.ui.SessionManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ReportFailureAction extends Lambda<Unit> implements Function0<Unit> {
    public final ReportCallbacks holder;
    public final Activity activity;

    public ReportFailureAction(ReportCallbacks callbacks, Activity act) {
        // Arity 0 matches Function0; holder must be non-null, since invoke reads it without a
        // guard.
        super(0);
        this.holder = callbacks;
        this.activity = act;
    }

    @Override
    public Unit invoke() {
        if (this.holder.completionCallback != null) {
            boolean failed = false;
            this.holder.completionCallback.invoke(failed);
        }

        // 6: both flags take their defaults
        SessionManager.showLogoutDialog(SessionManager.INSTANCE, activity, false, false, 6);
        return Unit.INSTANCE;
    }
}
