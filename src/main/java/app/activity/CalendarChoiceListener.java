package app.activity;

import app.model.RecordEntry;

/**
 * Receives the id picked in AccountsDialog and continues the same confirmCreate path used when
 * only one calendar exists.
 */
public final class CalendarChoiceListener extends p.m.b.e implements p.m.a.b<Long, p.i> {
    @Override
    public Object c(Object obj) {
        long calId = ((Number) obj).longValue();
        activity.confirmCreate(calId, draft, onDone);
        return p.i.a;
    }

    public CalendarChoiceListener(PostActivityDialog activity, RecordEntry draft, p.m.a.a onDone) {
        super(1);
        this.activity = activity;
        this.draft = draft;
        this.onDone = onDone;
    }

    public final PostActivityDialog activity;
    public final RecordEntry draft;
    public final p.m.a.a onDone;
}
