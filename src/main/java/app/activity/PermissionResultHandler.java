package app.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Branches the same way as PermissionResultListener: an allowed result shows progress, and a
 * refused one shows the content.
 */
public final class PermissionResultHandler extends Lambda<Unit>
        implements Function1<Boolean, Unit> {

    @Override
    public final Unit invoke(Boolean obj) {
        boolean allowed = ((Boolean) obj).booleanValue();
        if (allowed) {
            PostActivityDialog.showProgress(activity);
        } else {
            PostActivityDialog.showContent(activity);
        }
        return Unit.INSTANCE;
    }

    public PermissionResultHandler(PostActivityDialog postActivityDialog) {
        super(1);
        this.activity = postActivityDialog;
    }

    public final PostActivityDialog activity;
}
