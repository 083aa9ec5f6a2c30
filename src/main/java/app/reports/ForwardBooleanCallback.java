/*
 * Relays a Boolean to the fragment's onLoadedCallback unchanged.
 */
package app.reports;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ForwardBooleanCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {

    @Override
    public Unit invoke(Boolean flag) {
        boolean value = flag;
        // Read at call time, so a callback set after this object was created is still reached, and
        // none set means nothing happens.
        Function1<? super Boolean, Unit> callback = fragment.onLoadedCallback;
        if (callback != null) {
            callback.invoke(value);
        }

        return Unit.INSTANCE;
    }

    public final CalendarDetailsFragment fragment;

    public ForwardBooleanCallback(CalendarDetailsFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
}
