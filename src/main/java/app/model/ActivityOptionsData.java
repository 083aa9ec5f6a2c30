package app.model;

public final class ActivityOptionsData {
    public int optionId;
    public String optionTitle;

    public ActivityOptionsData(int optionId, String optionTItle) {
        this.optionId = optionId;
        this.optionTitle = optionTItle;
    }

    @Override
    public String toString() {
        return "ActivityOptionsData(optionId=" + this.optionId + ", optionTItle=" + this.optionTitle + ")";
    }

    @Override
    public int hashCode() {
        int i = this.optionId * 31;
        String str = this.optionTitle;
        return i + (str != null ? str.hashCode() : 0);
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ActivityOptionsData) {
                ActivityOptionsData activityOptionsData = (ActivityOptionsData) obj;
                boolean sameTitle = this.optionTitle == null
                        ? activityOptionsData.optionTitle == null
                        : this.optionTitle.equals(activityOptionsData.optionTitle);
                if (this.optionId != activityOptionsData.optionId || !sameTitle) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }
}
