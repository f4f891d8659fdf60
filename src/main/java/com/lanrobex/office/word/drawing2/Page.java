package com.lanrobex.office.word.drawing2;

/**
 * A page of the laid-out document that floating elements are placed on.
 */
public final class Page {
    public final int index;

    public Page(int index) {
        this.index = index;
    }
}
