/*
 * Click listener that keeps the AlertDialog it was built with and passes each click, with the
 * clicked view, to AppUtils.onDialogClick.
 */
package app.net.util;

import android.app.AlertDialog;
import android.view.View;

public final class DialogClickListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public DialogClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        AppUtils.onDialogClick(dialog, v);
    }


}
