package com.lanrobex.office.powerpoint.properties2.types;

/**
 * Where a tile or picture is aligned in its area.
 */
public enum Alignment {
    TopLeft, Top, TopRight, Left, Center, Right, BottomLeft, Bottom, BottomRight
}
