/*
 * Passes a Boolean loading signal on to the DetailsFragment it was built with. Each call looks up
 * loadingListener afresh and passes on a boxed copy of the unboxed flag. The listener can
 * therefore be set or replaced after this object is created.
 */
package app.reports;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Passes the outcome to DetailsFragment's loadingListener.
 */
final class CommentLoadingForwarder extends Lambda<Unit> implements Function1<Boolean, Unit> {
    private final DetailsFragment hostRef;

    public CommentLoadingForwarder(DetailsFragment detailsFragment) {
        super(1);
        this.hostRef = detailsFragment;
    }

    /**
     * Unboxing a null Boolean throws. With no listener set, the value is dropped.
     */
    @Override
    public Unit invoke(Boolean loading) {
        boolean value = loading;
        Function1 listener = this.hostRef.loadingListener;
        if (listener != null) {
            listener.invoke(Boolean.valueOf(value));
        }
        return Unit.INSTANCE;
    }
}
