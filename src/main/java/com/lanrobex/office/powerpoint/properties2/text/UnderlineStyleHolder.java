package com.lanrobex.office.powerpoint.properties2.text;

/**
 * The underline of a text run.
 */
public final class UnderlineStyleHolder {
    private UnderlineStyleHolder() {
    }

    public enum UnderlineStyle {
        NONE, SINGLE, DOUBLE
    }
}
