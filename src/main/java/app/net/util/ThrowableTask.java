package app.net.util;

import android.content.Context;

/**
 * Runnable that holds a Context and a Throwable so a failure can be posted to a Handler and later
 * handed to ResponseDispatcher.dispatchThrowable.
 */
public final class ThrowableTask implements Runnable {
    public final Context context;
    public final Throwable error;

    public ThrowableTask(Context context, Throwable error) {
        this.context = context;
        this.error = error;
    }

    @Override
    public final void run() {
        ResponseDispatcher.dispatchThrowable(context, error);
    }
}
