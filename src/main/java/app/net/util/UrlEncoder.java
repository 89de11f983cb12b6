package app.net.util;

import java.net.URLEncoder;
import java.nio.charset.Charset;

/**
 * Form-encodes text with the given Charset; spaces become '+' and other unsafe bytes become %XX
 * escapes.
 */
public abstract class UrlEncoder {
    public static String urlEncode(String target, Charset charset) {
        return URLEncoder.encode(target, charset);
    }
}
