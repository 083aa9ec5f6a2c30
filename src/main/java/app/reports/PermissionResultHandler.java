package app.reports;

/**
 * Passes the permission outcome to the fragment's permissionListener.
 */
final class PermissionResultHandler extends p.m.b.e implements p.m.a.b<Boolean, p.i> {
    private final ShareFragment.PermissionGrantedCallback hostRef;

    public PermissionResultHandler(ShareFragment.PermissionGrantedCallback permissionGrantedCallback) {
        super(1);
        this.hostRef = permissionGrantedCallback;
    }

    /**
     * Unboxing a null Boolean throws. With no listener set, the result is dropped.
     */
    @Override
    public p.i c(Boolean bool) {
        boolean value = bool;
        p.m.a.b listener = this.hostRef.fragment.permissionListener;
        if (listener != null) {
            listener.c(Boolean.valueOf(value));
        }
        return p.i.a;
    }
}
