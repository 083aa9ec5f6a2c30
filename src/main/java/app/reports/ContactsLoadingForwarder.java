/*
 * Relays the loading flag of a contact load, reaching the fragment through the
 * ShareFragment.PermissionGrantedCallback it holds rather than holding the fragment itself. The
 * listener is looked up at each call, so that callback's fragment must be non-null for as long as
 * loads can report, or the lookup throws.
 */
package app.reports;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Passes the loading state of the contact load to the fragment's loadingListener.
 */
final class ContactsLoadingForwarder extends Lambda<Unit> implements Function1<Boolean, Unit> {
    private final ShareFragment.PermissionGrantedCallback hostRef;

    public ContactsLoadingForwarder(ShareFragment.PermissionGrantedCallback callback) {
        super(1);
        this.hostRef = callback;
    }

    /**
     * Unboxing a null Boolean throws. With no listener set, the result is dropped.
     */
    @Override
    public Unit invoke(Boolean loading) {
        boolean isLoading = loading;
        Function1 listener = this.hostRef.fragment.loadingListener;
        if (listener != null) {
            listener.invoke(Boolean.valueOf(isLoading));
        }
        return Unit.INSTANCE;
    }
}
