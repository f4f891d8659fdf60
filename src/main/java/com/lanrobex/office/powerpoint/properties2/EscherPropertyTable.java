package com.lanrobex.office.powerpoint.properties2;

/**
 * Presentation-wide properties (slide size, first slide number, show settings, default text styles).
 */
public class EscherPropertyTable extends PropertyMap {
}
