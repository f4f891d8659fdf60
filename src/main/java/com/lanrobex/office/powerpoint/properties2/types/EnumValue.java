package com.lanrobex.office.powerpoint.properties2.types;

import java.io.Serializable;

/**
 * A constant that an indexed enum value can hold.
 */
public interface EnumValue extends Serializable {
}
