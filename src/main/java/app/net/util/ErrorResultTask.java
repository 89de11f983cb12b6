/*
 * Runnable that holds a Context and an Exception so the error can be posted to a Handler and later
 * handed to ResponseDispatcher.dispatchError.
 */
package app.net.util;

import android.content.Context;

public final class ErrorResultTask implements Runnable {
    public final Context context;
    public final Exception error;

    public ErrorResultTask(Context context, Exception error) {
        this.context = context;
        this.error = error;
    }

    @Override
    public final void run() {
        ResponseDispatcher.dispatchError(context, error);
    }
}
