/*
 * Parses with Short.valueOf; 40000 is outside -32768 to 32767 and throws NumberFormatException.
 */
package com.lanrobex.office.ooxml.converter;

public final class ShortConverter extends AbstractConverter<Short> {

    @Override
    public final Short parse(String str) {
        return Short.valueOf(str);
    }

}
