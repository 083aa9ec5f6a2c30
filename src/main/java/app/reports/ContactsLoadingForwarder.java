package app.reports;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Passes the permission outcome to the fragment's permissionListener.
 */
final class ContactsLoadingForwarder extends Lambda<Unit> implements Function1<Boolean, Unit> {
    private final ShareFragment.PermissionGrantedCallback hostRef;

    public ContactsLoadingForwarder(ShareFragment.PermissionGrantedCallback permissionGrantedCallback) {
        super(1);
        this.hostRef = permissionGrantedCallback;
    }

    /**
     * Unboxing a null Boolean throws. With no listener set, the result is dropped.
     */
    @Override
    public Unit invoke(Boolean bool) {
        boolean value = bool;
        Function1 listener = this.hostRef.fragment.permissionListener;
        if (listener != null) {
            listener.invoke(Boolean.valueOf(value));
        }
        return Unit.INSTANCE;
    }
}
