/*
 * Two boolean queries, whether something is visible and whether it is editable.
 */
package com.lanrobex.office.powerpoint;

public interface StateQuery {

    public boolean isVisible();

    public boolean isEditable();
}
