package com.lanrobex.office.powerpoint.properties2.types;

/**
 * How a slide show is shown.
 */
public enum ShowType {
    Present, Browse, Kiosk
}
