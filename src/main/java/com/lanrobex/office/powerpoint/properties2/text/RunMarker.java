package com.lanrobex.office.powerpoint.properties2.text;

/**
 * What a text run stands for besides text: nothing, a line break, an empty run, a field.
 */
public enum RunMarker {
    None, Br, EmptyText, Field
}
