package com.lanrobex.office.edit;

import com.lanrobex.office.tasks.ComponentGroup;

/**
 * The transaction an edit joins, so that undoing the transaction undoes the edit.
 */
public final class EditContext {
    public final ComponentGroup transaction;

    public EditContext(ComponentGroup transaction) {
        this.transaction = transaction;
    }
}
