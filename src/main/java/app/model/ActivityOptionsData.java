/*
 * Value object pairing an option id with its title. Equality and hash both use the two fields, and
 * a null title equals only another null title.
 */
package app.model;

public final class ActivityOptionsData {
    public int optionId;
    public String optionTitle;

    public ActivityOptionsData(int optionId, String optionTitle) {
        this.optionId = optionId;
        this.optionTitle = optionTitle;
    }

    @Override
    public String toString() {
        return "ActivityOptionsData(optionId=" + this.optionId + ", optionTItle=" + this.optionTitle + ")";
    }

    @Override
    public int hashCode() {
        // Example: id 2 with a null title hashes to 2 * 31 + 0 = 62.
        int result = this.optionId * 31;
        String title = this.optionTitle;
        return result + (title != null ? title.hashCode() : 0);
    }

    @Override
    public boolean equals(Object obj) {
        // The same instance returns true at once; another type or any differing field returns
        // false.
        if (this != obj) {
            if (obj instanceof ActivityOptionsData) {
                ActivityOptionsData other = (ActivityOptionsData) obj;
                boolean sameTitle = this.optionTitle == null
                        ? other.optionTitle == null
                        : this.optionTitle.equals(other.optionTitle);
                if (this.optionId != other.optionId || !sameTitle) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }
}
