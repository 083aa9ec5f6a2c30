/*
 * Value object pairing a long id with an account name. equals and hashCode both use the two
 * fields, and a null name equals only another null name.
 */
package app.model;

public final class AvailableAccountsData {
    public long calId;
    public String calAccountName;

    public AvailableAccountsData(long calId, String calAccountName) {
        this.calId = calId;
        this.calAccountName = calAccountName;
    }

    @Override
    public String toString() {
        return "AvailableAccountsData(calId=" + this.calId + ", calAccountName=" + this.calAccountName + ")";
    }

    @Override
    public int hashCode() {
        long id = this.calId;
        // Folds the long's high and low halves the way Long.hashCode does. Example: id 1L << 32
        // folds to 1, giving 31 before the name's hash is added.
        int result = ((int) (id ^ (id >>> 32))) * 31;
        String name = this.calAccountName;
        return result + (name != null ? name.hashCode() : 0);
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof AvailableAccountsData) {
                AvailableAccountsData other = (AvailableAccountsData) obj;
                boolean sameName = this.calAccountName == null
                        ? other.calAccountName == null
                        : this.calAccountName.equals(other.calAccountName);
                // Ids compare by value and names by String.equals.
                return this.calId == other.calId && sameName;
            }
            return false;
        }
        return true;
    }
}
