/*
 * Forwards a click on the goto dialog's negative button to the builder's negativeListener, with
 * the dialog and BUTTON_NEGATIVE.
 */
package com.lanrobex.office.powerpoint;

import android.content.DialogInterface;
import android.view.View;

final class NegativeButtonListener implements View.OnClickListener {
    final GotoDialog.Builder builder;
    private final GotoDialog dialog;

    /**
     * Keeps the builder rather than its listener, so the listener is read at click time.
     */
    NegativeButtonListener(GotoDialog.Builder builder, GotoDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // negativeListener must be set before a click.
        builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
