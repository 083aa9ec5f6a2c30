/*
 * Shared Boolean callback that ignores its argument and returns Unit, for callers that need a
 * callback with no effect.
 */
package app.reports;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NoOpBooleanCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public static final NoOpBooleanCallback INSTANCE = new NoOpBooleanCallback();

    public NoOpBooleanCallback() {
        super(1);
    }

    @Override
    public Unit invoke(Boolean value) {
        return Unit.INSTANCE;
    }
}
