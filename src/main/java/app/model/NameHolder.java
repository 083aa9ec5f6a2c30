package app.model;

public final class NameHolder {
    public String value;
}
