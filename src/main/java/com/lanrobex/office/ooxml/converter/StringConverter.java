/*
 * Returns the text unchanged, null included; it implements Converter directly rather than through
 * AbstractConverter.
 */
package com.lanrobex.office.ooxml.converter;

public final class StringConverter implements Converter<String> {

    @Override
    public final String parse(String str) {
        return str;
    }

}
