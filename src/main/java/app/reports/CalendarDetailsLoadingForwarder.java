/*
 * Relays a loaded flag to CalendarDetailsFragment's onLoadedCallback. The callback is read from
 * the fragment on every call, so one set later is still used. A null flag throws when unboxed,
 * before the callback is looked up.
 */
package app.reports;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

@SuppressWarnings("annotation")
public final class CalendarDetailsLoadingForwarder extends Lambda<Unit> implements Function1<Boolean, Unit> {

    public final CalendarDetailsFragment owner;

    @Override
    public Unit invoke(Boolean loaded) {
        boolean value = loaded;
        Function1 callback = this.owner.onLoadedCallback;
        if (callback != null) {
            callback.invoke(value);
        }
        return Unit.INSTANCE;
    }

    public CalendarDetailsLoadingForwarder(CalendarDetailsFragment fragment) {
        super(1);
        this.owner = fragment;
    }
}
