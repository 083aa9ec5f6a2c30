/*
 * Forwards a calendar id picked in the accounts dialog to PostActivityDialog.confirmCreate,
 * together with the entry and completion action captured at construction.
 */
package app.activity;

import app.model.RecordEntry;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CalendarChoiceListener extends Lambda<Unit> implements Function1<Long, Unit> {
    @Override
    public Unit invoke(Long calendarId) {
        // Unboxing means a null id would throw NullPointerException.
        long calId = calendarId;
        activity.confirmCreate(calId, draft, onDone);
        return Unit.INSTANCE;
    }

    public CalendarChoiceListener(PostActivityDialog activity, RecordEntry draft, Function0 onDone) {
        super(1);
        this.activity = activity;
        this.draft = draft;
        this.onDone = onDone;
    }

    public final PostActivityDialog activity;
    public final RecordEntry draft;
    public final Function0 onDone;
}
