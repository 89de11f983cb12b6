package app.net.util;

import android.content.Context;

/**
 * Runnable holding a String and a Context, so AppUtils.showText can be posted to a Handler and run
 * later.
 */
public final class TextContextTask implements Runnable {
    public final String text;
    public final Context context;

    public TextContextTask(String text, Context context) {
        this.text = text;
        this.context = context;
    }

    @Override
    public final void run() {
        AppUtils.showText(text, context);
    }

}
