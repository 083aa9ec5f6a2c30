package app.config;

public final class AppConfig {
    public static String logTag;
    // The share text from the server's last activities/reports reply; the drawer's share item sends it
    public static String shareText;
}
