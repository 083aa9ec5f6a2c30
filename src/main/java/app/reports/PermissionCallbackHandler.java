package app.reports;

/**
 * Passes the outcome to DetailsFragment's loadingListener.
 */
final class PermissionCallbackHandler extends p.m.b.e implements p.m.a.b<Boolean, p.i> {
    private final DetailsFragment hostRef;

    public PermissionCallbackHandler(DetailsFragment detailsFragment) {
        super(1);
        this.hostRef = detailsFragment;
    }

    /**
     * Unboxing a null Boolean throws. With no listener set, the value is dropped.
     */
    @Override
    public p.i c(Boolean bool) {
        boolean value = bool;
        p.m.a.b listener = this.hostRef.loadingListener;
        if (listener != null) {
            listener.c(Boolean.valueOf(value));
        }
        return p.i.a;
    }
}
