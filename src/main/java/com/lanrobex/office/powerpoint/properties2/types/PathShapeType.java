package com.lanrobex.office.powerpoint.properties2.types;

/**
 * The shape a path gradient spreads in.
 */
public enum PathShapeType {
    Shape, Circle, Rectangle
}
