package app.reports;

public final class LoadingStateForwarder extends p.m.b.e implements p.m.a.b<Boolean, p.i> {

    /**
     * Forwards the loading state to the fragment's loading listener.
     */
    @Override
    public Object c(Object p1) {
        // The state is passed through unchanged. With no listener set, the call does nothing.
        boolean loading = (Boolean) p1;
        p.m.a.b loadingListener = fragment.loadingListener;
        if (loadingListener != null) {
            loadingListener.c(loading);
        }
        return p.i.a;
    }

    public final DetailsFragment fragment;

    public LoadingStateForwarder(DetailsFragment detailsFragment) {
        super(1);
        this.fragment = detailsFragment;
    }
}
