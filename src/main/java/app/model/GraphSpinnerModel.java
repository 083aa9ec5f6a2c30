/*
 * Holds a title with an integer value and gives them value-based equality, hashing and a text
 * form. Two instances are equal when their titles match and their values are equal, and hashCode
 * uses the same two fields, so equal instances always hash alike.
 */
package app.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class GraphSpinnerModel
{
    @NotNull
    public String title;
    public int value;

    @Override
    public boolean equals(@Nullable Object o) {
        if (this != o) {
            if (o instanceof GraphSpinnerModel) {
                GraphSpinnerModel other = (GraphSpinnerModel)o;
                if (Intrinsics.areEqual(this.title, other.title) && this.value == other.value) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        String current = this.title;
        // The title's hash is multiplied by 31 and the value is added. For example, title "a"
        // (hash 97) with value 2 gives 97*31+2 = 3009.
        int result = (current != null ? current.hashCode() : 0) * 31;
        return result + this.value;
    }

    @NotNull
    public String toString() {
        return "GraphSpinnerModel(title=" + this.title + ", value=" + this.value + ")";
    }

    public GraphSpinnerModel(@NotNull String title, int value) {
        super();
        Intrinsics.checkNotNullParameter(title, "title");
        this.title = title;
        this.value = value;
    }
}
