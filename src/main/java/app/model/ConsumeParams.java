package app.model;

public final class ConsumeParams {
    public boolean selected;
    public String name;
    public String developerPayload;

    public ConsumeParams() {
    }

    public ConsumeParams(String purchaseToken, String developerPayload) {
        this.name = purchaseToken;
        this.developerPayload = developerPayload;
    }
}
