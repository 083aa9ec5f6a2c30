/*
 * Bridges a Boolean loading flag from Kotlin-style callers to PostActivityDialog's static
 * showProgress and showContent, always acting on the single activity captured at construction.
 */
package app.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Takes a Boolean result. True switches the dialog to its progress state, and false returns it to
 * its content.
 */
public final class OptionsProgressListener extends Lambda<Unit> implements Function1<Boolean, Unit> {

    @Override
    public final Unit invoke(Boolean loading) {
        // Unboxing a null flag throws here.
        boolean showProgress = loading;
        if (showProgress) {
            PostActivityDialog.showProgress(this.activity);
        } else {
            PostActivityDialog.showContent(this.activity);
        }
        return Unit.INSTANCE;
    }

    public OptionsProgressListener(PostActivityDialog activity) {
        // Arity 1 matches the single argument of Function1.
        super(1);
        this.activity = activity;

    }
    public final PostActivityDialog activity;
}
