/*
 * Reads an InputStream to its end in 8 KB chunks and returns the bytes as a String decoded with
 * the platform's default charset; the stream is left open.
 */
package app.net.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class StreamUtils {
    public static String readToString(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int r = 0;
        byte[] buf = new byte[8192];
        // read may return fewer bytes than the buffer holds, so only r bytes are copied each time.
        while ((r = stream.read(buf)) != -1) {
            out.write(buf, 0, r);
        }
        return out.toString();
    }
}
