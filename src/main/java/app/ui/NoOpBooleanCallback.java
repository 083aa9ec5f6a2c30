/*
 * Shared one-argument callback that accepts a Boolean, ignores it and returns Unit. Use INSTANCE
 * instead of creating new objects.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NoOpBooleanCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public static final NoOpBooleanCallback INSTANCE = new NoOpBooleanCallback();

    public NoOpBooleanCallback() {
        super(1);
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(Boolean value) {
        // Unboxing means a null argument throws NullPointerException.
        value.booleanValue();
        return Unit.INSTANCE;
    }
}
