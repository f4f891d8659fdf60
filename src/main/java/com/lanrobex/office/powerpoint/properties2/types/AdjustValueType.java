package com.lanrobex.office.powerpoint.properties2.types;

/**
 * How a manual layout's size is given: as the far edge or as a factor of the area.
 */
public enum AdjustValueType {
    Edge, Factor
}
