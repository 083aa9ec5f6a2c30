package app.model;

import org.jetbrains.annotations.Nullable;

/**
 * Plain holder of six strings, stored as given with no checks. Any of them may be null.
 */
public final class StringRecord
{
    @Nullable
    public String label;
    @Nullable
    public String kind;
    @Nullable
    public String text;
    @Nullable
    public String detail;
    @Nullable
    public String extraInfo;
    @Nullable
    public String tag;

    public StringRecord(@Nullable String label, @Nullable String kind, @Nullable String text, @Nullable String detail, @Nullable String extraInfo,@Nullable String tag) {
        this.label=label;
        this.kind=kind;
        this.text=text;
        this.detail=detail;
        this.extraInfo=extraInfo;
        this.tag = tag;
    }
}
