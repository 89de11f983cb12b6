/*
 * Runs one HTTP request through HttpURLConnection and reports the outcome to a ResponseCallback.
 * The constructor opens and sets up the connection, and execute performs the blocking call, giving
 * the listener the body of a 2xx response or a Throwable otherwise. Errors can reach the listener
 * from either step.
 */
package app.net.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequest {

    public final ResponseCallback listener;

    /**
     * Packed text: offsets 0 to 2 and 3 to 22 are read with two different keys.
     */
    private static final short[] encodedTexts = {3194, 3192, 3177, 2809, 2757, 2759, 2767, 2782, 2754, 2755, 2756, 2765, 2698, 2781, 2767, 2756, 2782, 2698, 2781, 2776, 2757, 2756, 2765};

    public HttpURLConnection connection = null;

    /**
     * If URL parsing or opening fails, connection stays null and execute then does nothing; if
     * only a later setter throws, connection is already set, so onError fires here and execute can
     * still run.
     */
    public HttpRequest(String url, ResponseCallback listener) {
        this.listener = listener;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            connection.setRequestMethod(HexStringCodec.decodeChars(encodedTexts, 0, 3, 3133));
        } catch (Throwable e) {
            listener.onError(e);
        }
    }

    public final boolean isConnected() {
        return connection != null;
    }

    /**
     * Only statuses 200 to 299 count as success; a 304 or a 404 goes to the error branch.
     */
    public void execute() {
        if (isConnected()) {
            try {
                connection.connect();
                int statusCode = connection.getResponseCode();
                if (statusCode >= 200 && statusCode < 300) {
                    // try-with-resources closes the body once onStream returns, so the listener
                    // must read it before returning.
                    try (InputStream stream = connection.getInputStream()) {
                        listener.onStream(stream);
                    }
                } else {
                    // The error body, when present, becomes the IOException message; when absent,
                    // a fixed message decoded from encodedTexts is used.
                    InputStream errorStream = connection.getErrorStream();
                    if (errorStream != null) {
                        String errorMessage = StreamUtils.readToString(errorStream);
                        listener.onError(new IOException(errorMessage));
                    } else {
                        listener.onError(new IOException(HexSkipStringCodec.decodeChars(encodedTexts, 3, 20, 2730)));
                    }
                }
            } catch (Throwable ioe) {
                listener.onError(ioe);
            }
        }
    }

}
