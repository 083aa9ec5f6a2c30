package app.reports;

public final class LoadingStateForwarder2 extends p.m.b.e implements p.m.a.b<Boolean, p.i> {
    public final NotificationSettingsFragment owner;

    public LoadingStateForwarder2(NotificationSettingsFragment owner) {
        super(1);
        this.owner = owner;
    }

    // Passes the loading state on to the fragment's listener.
    @Override
    public p.i c(Boolean value) {
        // Unboxing means a null value throws here instead of reaching the listener.
        boolean loading = value;
        p.m.a.b callback = this.owner.onLoadingChanged;
        if(callback != null) {
            callback.c(loading);
        }

        return p.i.a;
    }
}
