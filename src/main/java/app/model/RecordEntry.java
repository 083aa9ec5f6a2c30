/*
 * Holds a mutable titled record with an option id, local and UTC reminder times, a start time in
 * milliseconds and a description. The constructor copies each argument to its field as given,
 * nulls included.
 */
package app.model;

import org.jetbrains.annotations.Nullable;

public final class RecordEntry
{
    @Nullable
    public String title;
    @Nullable
    public Integer optionId;
    @Nullable
    public String reminderTime;
    @Nullable
    public String utcReminderTime;
    /**
     * Boxed, so it can be null, unlike a primitive long.
     */
    @Nullable
    public Long startMillis;
    @Nullable

    public String description;

    public RecordEntry(@Nullable String title, @Nullable Integer optionId, @Nullable String reminderTime, @Nullable String utcReminderTime,@Nullable Long startMillis,@Nullable String description) {
        this.title=title;
        this.optionId=optionId;
        this.reminderTime=reminderTime;
        this.utcReminderTime=utcReminderTime;
        this.startMillis=startMillis;
        this.description = description;
    }
}
