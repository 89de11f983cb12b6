/*
 * Turns HttpRequest callbacks into work posted on AppUtils.handler. onStream reads the whole body,
 * parses it as one JSON object and posts a JsonResultTask. Read and parse failures post an
 * ErrorResultTask, and request failures post a ThrowableTask. Those tasks call back into the
 * static dispatch methods, which forward to AppUtils.handleJson or AppUtils.handleError.
 */
package app.net.util;

import android.content.Context;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseDispatcher implements ResponseCallback {
    public final Context context;

    public ResponseDispatcher(Context context) {
        this.context = context;
    }

    /**
     * Each static dispatch method goes through a report method to AppUtils, adding no logic of its
     * own.
     */
    public static void dispatchJson(Context context, JSONObject json) {
        report(context, json);
    }

    public static void dispatchError(Context context, Exception error) {
        reportError(context, error);
    }

    public static void dispatchThrowable(Context context, Throwable error) {
        reportThrowable(context, error);
    }

    public static void reportThrowable(Context context, Throwable error) {
        AppUtils.handleError(context, error);
    }

    public static void report(Context context, JSONObject json) {
        AppUtils.handleJson(context, json);
    }

    public static void reportError(Context context, Exception error) {
        AppUtils.handleError(context, error);
    }

    @Override
    public void onStream(InputStream stream) {
        try {
            // The body must be a JSON object; a top-level array or plain text fails with
            // JSONException.
            String result = StreamUtils.readToString(stream);
            JSONObject json = new JSONObject(result);
            // Results are posted rather than handled here, so AppUtils runs them on the Handler's
            // thread instead of the thread that read the response.
            AppUtils.handler.post(new JsonResultTask(context, json));
        } catch (IOException | JSONException error) {
            // The error paths post nothing while AppUtils.context is null, so those errors are
            // dropped; the success path above posts without this check.
            if (AppUtils.context != null) {
                AppUtils.handler.post(new ErrorResultTask(context, error));
            }
        }
    }

    @Override
    public void onError(Throwable t) {
        if (AppUtils.context != null) {
            AppUtils.handler.post(new ThrowableTask(context, t));
        }
    }

}
