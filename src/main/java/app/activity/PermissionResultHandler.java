package app.activity;

/**
 * Branches the same way as PermissionResultListener: an allowed result shows progress, and a
 * refused one shows the content.
 */
public final class PermissionResultHandler extends p.m.b.e
        implements p.m.a.b<Boolean, p.i> {

    @Override
    public final Object c(Object obj) {
        boolean allowed = ((Boolean) obj).booleanValue();
        if (allowed) {
            PostActivityDialog.showProgress(activity);
        } else {
            PostActivityDialog.showContent(activity);
        }
        return p.i.a;
    }

    public PermissionResultHandler(PostActivityDialog postActivityDialog) {
        super(1);
        this.activity = postActivityDialog;
    }

    public final PostActivityDialog activity;
}
