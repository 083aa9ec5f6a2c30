/*
 * Both fields are final and assigned once, so the response callback and the dialog action built on
 * one instance share the same pair of functions.
 */
package app.api;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.json.JSONObject;

/**
 * Holds the logout listener and an optional completion callback for LogoutResponseCallback and
 * LogoutDialogAction.
 */
public final class LogoutCallbacks {

    /**
     * Nothing rejects a null listener here, so a null one fails only when LogoutResponseCallback
     * calls it.
     */
    public final Function2<Boolean, JSONObject, Unit> listener;
    public final Function1<Boolean, Unit> completionCallback;

    public LogoutCallbacks(Function2<? super Boolean, ? super JSONObject, Unit> listener, Function1<? super Boolean, Unit> completionCallback) {
        // These are unchecked casts from the wildcard-typed parameters.
        this.listener = (Function2<Boolean, JSONObject, Unit>) listener;
        this.completionCallback = (Function1<Boolean, Unit>) completionCallback;
    }

}
