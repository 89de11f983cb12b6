/*
 * Wrapper over Html.fromHtml that passes flags through unchanged; that overload needs Android API
 * 24.
 */
package app.net.util;

import android.text.Html;
import android.text.Spanned;

public abstract class HtmlFormatter {
    public static Spanned fromHtml(String src, int flags) {
        return Html.fromHtml(src, flags);
    }
}
