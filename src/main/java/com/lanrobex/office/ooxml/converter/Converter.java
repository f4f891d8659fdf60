/*
 * Declares parse, from attribute text to a typed value, and exposes one shared instance per
 * supported type, so callers use the constants rather than creating new converters.
 */
package com.lanrobex.office.ooxml.converter;

import java.io.Serializable;

public interface Converter<T> extends Serializable {

    /**
     * Each shown implementation keeps no state, which lets any caller use these shared constants.
     */
    public static final Converter<String> STRING_CONVERTER = new StringConverter();
    public static final Converter<Boolean> BOOLEAN_CONVERTER = new BooleanConverter();
    public static final Converter<Byte> BYTE_CONVERTER = new ByteConverter();
    public static final Converter<Short> SHORT_CONVERTER = new ShortConverter();
    public static final Converter<Integer> INTEGER_CONVERTER = new IntegerConverter();
    public static final Converter<Long> LONG_CONVERTER = new LongConverter();
    public static final Converter<Float> FLOAT_CONVERTER = new FloatConverter();
    public static final Converter<Double> DOUBLE_CONVERTER = new DoubleConverter();

    T parse(String str);
}
