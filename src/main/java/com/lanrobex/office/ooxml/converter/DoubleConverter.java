/*
 * Parses with Double.valueOf, accepting forms such as 1.5e3; non-numeric text throws
 * NumberFormatException.
 */
package com.lanrobex.office.ooxml.converter;

public final class DoubleConverter extends AbstractConverter<Double> {

    @Override
    public final Double parse(String str) {
        return Double.valueOf(str);
    }

}
