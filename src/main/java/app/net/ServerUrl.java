package app.net;

/**
 * The setting {@code server.url} (a system property, e.g. http://127.0.0.1:8765). When it is set,
 * every URL written in the code keeps its path but takes that scheme and host, so all of the
 * app's hosts reach the server replacement; unset, the code's own hosts stay.
 */
public class ServerUrl {

    public static String of(String url) {
        String server = System.getProperty("server.url");
        if (server == null || server.isEmpty()) {
            return url;
        }
        return server + (url == null ? "" : url.replaceFirst("^https?://[^/]*", ""));
    }
}
