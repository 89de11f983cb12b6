/*
 * Decodes a Base64 string, with no line wrapping expected, into bytes, wraps them in an in-memory
 * stream and asks BitmapFactory to build a Bitmap from them.
 */
package app.net.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayInputStream;

public abstract class Base64Bitmap {
    public static Bitmap decodeBitmap() {
        byte[] decoded = Base64.decode("", Base64.NO_WRAP);
        ByteArrayInputStream stream = new ByteArrayInputStream(decoded);
        Bitmap bitmap = BitmapFactory.decodeStream(stream);
        return bitmap;
    }
}
