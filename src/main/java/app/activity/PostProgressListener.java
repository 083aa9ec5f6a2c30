/*
 * Same shape as the options listener, but used for the posting step: every call toggles
 * PostActivityDialog's progress or content view for the stored activity.
 */
package app.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Branches the same way as OptionsProgressListener: true shows progress while the activity is
 * posted, and false shows the content again.
 */
public final class PostProgressListener extends Lambda<Unit>
        implements Function1<Boolean, Unit> {

    @Override
    public final Unit invoke(Boolean loading) {
        // A null loading value throws when unboxed.
        boolean showProgress = loading;
        if (showProgress) {
            PostActivityDialog.showProgress(activity);
        } else {
            PostActivityDialog.showContent(activity);
        }
        return Unit.INSTANCE;
    }

    public PostProgressListener(PostActivityDialog postActivityDialog) {
        // Lambda arity 1, matching Function1.
        super(1);
        this.activity = postActivityDialog;
    }

    public final PostActivityDialog activity;
}
