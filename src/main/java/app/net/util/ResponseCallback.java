/*
 * Gets either the body stream of a successful response or the Throwable that ended a request.
 */
package app.net.util;

import java.io.InputStream;

public interface ResponseCallback {
    void onStream(InputStream stream);
    void onError(Throwable throwable);
}
