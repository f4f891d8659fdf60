/*
 * Parses with Float.valueOf; values beyond float range become infinity rather than throwing.
 */
package com.lanrobex.office.ooxml.converter;

public final class FloatConverter extends AbstractConverter<Float> {

    @Override
    public final Float parse(String str) {
        return Float.valueOf(str);
    }

}
