/*
 * Parses with Byte.valueOf; non-numeric text or text outside -128 to 127 throws
 * NumberFormatException.
 */
package com.lanrobex.office.ooxml.converter;

public final class ByteConverter extends AbstractConverter<Byte> {

    @Override
    public final Byte parse(String str) {
        return Byte.valueOf(str);
    }

}
