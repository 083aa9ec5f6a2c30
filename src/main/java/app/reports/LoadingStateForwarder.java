/*
 * A one-argument function object that passes a Boolean loading flag on to the DetailsFragment's
 * loadingListener, and does nothing when that listener is null.
 */
package app.reports;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class LoadingStateForwarder extends Lambda<Unit> implements Function1<Boolean, Unit> {

    /**
     * Forwards the loading state to the fragment's loading listener.
     */
    @Override
    public Unit invoke(Boolean value) {
        // Unboxing throws NullPointerException if a null Boolean is passed.
        boolean loading = value;
        Function1 loadingListener = fragment.loadingListener;
        if (loadingListener != null) {
            loadingListener.invoke(loading);
        }
        return Unit.INSTANCE;
    }

    public final DetailsFragment fragment;

    public LoadingStateForwarder(DetailsFragment detailsFragment) {
        // Passes arity 1 to the Kotlin Lambda base.
        super(1);
        this.fragment = detailsFragment;
    }
}
