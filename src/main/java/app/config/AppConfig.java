package app.config;

public final class AppConfig {
    public static String logTag;
}
