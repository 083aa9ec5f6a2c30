/*
 * A one-argument Kotlin function object that relays a Boolean loading flag to the onLoadingChanged
 * listener of the NotificationSettingsFragment it was built with.
 */
package app.reports;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SettingsLoadingForwarder extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public final NotificationSettingsFragment owner;

    public SettingsLoadingForwarder(NotificationSettingsFragment owner) {
        // The 1 given to Lambda is the function's arity, matching Function1.
        super(1);
        this.owner = owner;
    }

    // Passes the loading state on to the fragment's listener.
    @Override
    public Unit invoke(Boolean value) {
        // Unboxing means a null value throws here instead of reaching the listener.
        boolean loading = value;
        // The listener is read on every call rather than at construction, so one assigned or
        // replaced later is still reached.
        Function1 callback = this.owner.onLoadingChanged;
        if(callback != null) {
            callback.invoke(loading);
        }

        return Unit.INSTANCE;
    }
}
