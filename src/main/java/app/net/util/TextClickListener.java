/*
 * Click listener that holds a Context and a String and, on each click, passes both with the
 * clicked view to AppUtils.onTextClick.
 */
package app.net.util;

import android.content.Context;
import android.view.View;

public final class TextClickListener implements View.OnClickListener {
    public final String text;
    public final Context context;

    public TextClickListener(final Context context, final String text) {
        this.context = context;
        this.text = text;
    }

    @Override
    public final void onClick(View v) {
        AppUtils.onTextClick(context, text, v);
    }
}
