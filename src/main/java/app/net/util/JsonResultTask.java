/*
 * Runnable that holds a Context and a parsed JSONObject so the result can be posted to a Handler
 * and later passed to ResponseDispatcher.dispatchJson.
 */
package app.net.util;

import android.content.Context;

import org.json.JSONObject;

public final class JsonResultTask implements Runnable {
    public final Context context;
    public final JSONObject json;

    public JsonResultTask(Context context, JSONObject json) {
        this.context = context;
        this.json = json;
    }

    @Override
    public final void run() {
        ResponseDispatcher.dispatchJson(context, json);
    }
}
