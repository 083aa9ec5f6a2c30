/*
 * Shared singleton Boolean callback that ignores its argument and returns Unit. It serves callers
 * that need a callback but no reaction.
 */
package app.reports;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * A trivial callback.
 */

public final class NoOpCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public static final NoOpCallback INSTANCE;

    @Override
    public Unit invoke(Boolean it) {
        return Unit.INSTANCE;
    }

    public NoOpCallback() {
        super(1);
    }

    static {
        INSTANCE = new NoOpCallback();
    }
}
