/*
 * Parses with Integer.valueOf; 2147483648 overflows and throws NumberFormatException, as does
 * non-numeric text.
 */
package com.lanrobex.office.ooxml.converter;

public final class IntegerConverter extends AbstractConverter<Integer> {

    @Override
    public final Integer parse(String str) {
        return Integer.valueOf(str);
    }

}
