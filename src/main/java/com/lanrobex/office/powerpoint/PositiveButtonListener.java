/*
 * Forwards a click on the goto dialog's positive button to the builder's positiveListener, with
 * the dialog and BUTTON_POSITIVE.
 */
package com.lanrobex.office.powerpoint;

import android.content.DialogInterface;
import android.view.View;

final class PositiveButtonListener implements View.OnClickListener {
    final GotoDialog.Builder builder;
    private final GotoDialog dialog;

    /**
     * Keeps the builder rather than its listener, so the listener is read at click time.
     */
    PositiveButtonListener(GotoDialog.Builder builder, GotoDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // positiveListener must be set before a click.
        builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
