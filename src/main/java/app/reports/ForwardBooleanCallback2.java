package app.reports;

@SuppressWarnings("annotation")
public final class ForwardBooleanCallback2 extends p.m.b.e implements p.m.a.b<Boolean, p.i> {

    public final CalendarDetailsFragment owner;

    @Override
    public p.i c(Boolean o) {
        boolean p1 = o;
        p.m.a.b callback = this.owner.onLoadedCallback;
        if (callback != null) {
            callback.c(p1);
        }
        return p.i.a;
    }

    public ForwardBooleanCallback2(CalendarDetailsFragment fragment) {
        super(1);
        this.owner = fragment;
    }
}
