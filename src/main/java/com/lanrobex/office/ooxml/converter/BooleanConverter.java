/*
 * Parses "true" in any case, or "1", as true; everything else, null included, is false.
 */
package com.lanrobex.office.ooxml.converter;

public final class BooleanConverter extends AbstractConverter<Boolean> {

    @Override
    public final Boolean parse(String str) {
        return "true".equalsIgnoreCase(str) || "1".equals(str) ? true : false;
    }

}
