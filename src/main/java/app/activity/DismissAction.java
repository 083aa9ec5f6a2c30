/*
 * Closes the PostActivityDialog reached through the calendar loader's click listener; the loader
 * passes it to confirmCreate, either directly or through CalendarChoiceListener.
 */
package app.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DismissAction extends Lambda<Unit> implements Function0<Unit> {

    @Override
    public final Unit invoke() {
        this.owner.listener.parent.dialog.dismiss();
        return Unit.INSTANCE;
    }

    public DismissAction(SaveActivityClickListener.CalendarLoader calendarLoader) {
        super(0);
        this.owner = calendarLoader;
    }
    public final SaveActivityClickListener.CalendarLoader owner;
}
