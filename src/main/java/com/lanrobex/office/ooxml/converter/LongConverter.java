/*
 * Parses decimal text with Long.valueOf; out-of-range or non-numeric text throws
 * NumberFormatException.
 */
package com.lanrobex.office.ooxml.converter;

public final class LongConverter extends AbstractConverter<Long> {

    @Override
    public final Long parse(String str) {
        return Long.valueOf(str);
    }

}
