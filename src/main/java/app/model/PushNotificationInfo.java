/*
 * Holds an immutable notification type, description and record id, with value equality across all
 * three fields. Any of them may be null, and two nulls count as equal.
 */
package app.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class PushNotificationInfo
{
    @Nullable
    public final String type;
    @Nullable
    public final String description;
    @Nullable
    public final String recId;

    @Override
    public boolean equals(@Nullable Object o) {
        if (this != o) {
            if (o instanceof PushNotificationInfo) {
                PushNotificationInfo other = (PushNotificationInfo)o;
                // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals on the
                // first value.
                if (Intrinsics.areEqual(this.type, other.type) && Intrinsics.areEqual(this.description, other.description) && Intrinsics.areEqual(this.recId, other.recId)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Each step adds one field's hash, with null counted as 0, and multiplies by 31. For type "a",
     * description null and recId "b", the result is (97*31+0)*31+98 = 93315.
     */
    public int hashCode() {
        String current = this.type;
        int result = (current != null ? current.hashCode() : 0) * 31;
        current = this.description;
        result = (result + (current != null ? current.hashCode() : 0)) * 31;
        current = this.recId;
        return result + (current != null ? current.hashCode() : 0);
    }

    @NotNull
    public String toString() {
        return "PushNotificationInfo(type=" + this.type + ", description=" + this.description + ", recId=" + this.recId + ")";
    }

    public PushNotificationInfo(@Nullable String type, @Nullable String description, @Nullable String recId) {
        super();
        this.type = type;
        this.description = description;
        this.recId = recId;
    }
}
