package app.activity;

/**
 * Takes a Boolean result. True switches the dialog to its progress state, and false returns it to
 * its content.
 */
public final class PermissionResultListener extends p.m.b.e implements p.m.a.b<Boolean, p.i> {

    @Override
    public final Object c(Object o) {
        boolean flag = ((Boolean)o).booleanValue();
        if (flag) {
            PostActivityDialog.showProgress(this.activity);
        } else {
            PostActivityDialog.showContent(this.activity);
        }
        return p.i.a;
    }

    public PermissionResultListener(PostActivityDialog activity) {
        super(1);
        this.activity = activity;

    }
    public final PostActivityDialog activity;
}
