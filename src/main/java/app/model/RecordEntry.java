package app.model;

import org.jetbrains.annotations.Nullable;

/**
 * Plain holder. Every argument is stored as given with no checks, so any field may be null.
 */
public final class RecordEntry
{
    @Nullable
    public String title;
    @Nullable
    public Integer count;
    @Nullable
    public String subtitle;
    @Nullable
    public String summary;
    @Nullable
    public Long timestamp;
    @Nullable

    public String extra;

    public RecordEntry(@Nullable String title, @Nullable Integer count, @Nullable String subtitle, @Nullable String summary,@Nullable Long timestamp,@Nullable String extra) {
        this.title=title;
        this.count=count;
        this.subtitle=subtitle;
        this.summary=summary;
        this.timestamp=timestamp;
        this.extra = extra;
    }
}
