package app.activity;

/**
 * Passed on as the completion action. It closes the PostActivityDialog reached through the
 * loader's click listener.
 */
public final class DismissAction extends p.m.b.e implements p.m.a.a<p.i> {

    @Override
    public final Object b() {
        this.owner.listener.parent.dialog.dismiss();
        return p.i.a;
    }

    public DismissAction(SaveActivityClickListener.CalendarLoader calendarLoader) {
        super(0);
        this.owner = calendarLoader;
    }
    public final SaveActivityClickListener.CalendarLoader owner;
}
