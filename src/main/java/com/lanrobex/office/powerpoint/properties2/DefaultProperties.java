/*
 * Empty PropertyMap subclass that adds nothing to what it inherits.
 */
package com.lanrobex.office.powerpoint.properties2;

public final class DefaultProperties extends PropertyMap {
}
