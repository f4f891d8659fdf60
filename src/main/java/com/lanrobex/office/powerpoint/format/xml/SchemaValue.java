package com.lanrobex.office.powerpoint.format.xml;

/**
 * An element handler that keeps a typed value of an XML schema type.
 */
public interface SchemaValue {
}
