package com.lanrobex.office.powerpoint.properties2.types;

/**
 * How tiles are mirrored.
 */
public enum TileFlip {
    None, Horizontal, Vertical, HorizontalVertical
}
