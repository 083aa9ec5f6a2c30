package app.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Takes a Boolean result. True switches the dialog to its progress state, and false returns it to
 * its content.
 */
public final class PermissionResultListener extends Lambda<Unit> implements Function1<Boolean, Unit> {

    @Override
    public final Unit invoke(Boolean o) {
        boolean flag = ((Boolean)o).booleanValue();
        if (flag) {
            PostActivityDialog.showProgress(this.activity);
        } else {
            PostActivityDialog.showContent(this.activity);
        }
        return Unit.INSTANCE;
    }

    public PermissionResultListener(PostActivityDialog activity) {
        super(1);
        this.activity = activity;

    }
    public final PostActivityDialog activity;
}
