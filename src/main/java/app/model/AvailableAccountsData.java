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
        int i = ((int) (id ^ (id >>> 32))) * 31;
        String str = this.calAccountName;
        return i + (str != null ? str.hashCode() : 0);
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof AvailableAccountsData) {
                AvailableAccountsData availableAccountsData = (AvailableAccountsData) obj;
                boolean sameName = this.calAccountName == null
                        ? availableAccountsData.calAccountName == null
                        : this.calAccountName.equals(availableAccountsData.calAccountName);
                return this.calId == availableAccountsData.calId && sameName;
            }
            return false;
        }
        return true;
    }
}
