package app.model;

public final class ConsumeParams {
    public boolean consumed;
    public String purchaseToken;
    public String developerPayload;

    public ConsumeParams() {
    }

    public ConsumeParams(String purchaseToken, String developerPayload) {
        this.purchaseToken = purchaseToken;
        this.developerPayload = developerPayload;
    }
}
