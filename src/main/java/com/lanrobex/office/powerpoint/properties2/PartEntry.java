package com.lanrobex.office.powerpoint.properties2;

/**
 * A part of a package shared by shapes, such as a table style, by its properties.
 */
public final class PartEntry extends PropertyMap {
    public static final PartEntry DEFAULT = new PartEntry();
}
