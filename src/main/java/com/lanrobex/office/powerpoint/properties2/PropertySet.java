package com.lanrobex.office.powerpoint.properties2;

/**
 * A set of property values with no restriction on identifiers.
 */
public class PropertySet extends PropertyMap {
}
