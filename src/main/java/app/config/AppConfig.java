/*
 * Holds process-wide static settings that any code may reassign at runtime: a log tag, the last
 * share text and the server base URL.
 */
package app.config;

public final class AppConfig {
    public static String logTag;
    // The share text from the server's last activities/reports reply; the drawer's share item sends it
    public static String shareText;
    // The app's server, which every request, page and download names; a test points it at its own
    // server with -Dfentatro.server=http://127.0.0.1:<port> or by setting it
    public static String serverUrl = System.getProperty("fentatro.server", "https://server.example");
}
