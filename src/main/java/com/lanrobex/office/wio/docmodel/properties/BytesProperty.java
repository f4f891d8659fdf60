package com.lanrobex.office.wio.docmodel.properties;

import java.util.Arrays;

/**
 * Bytes kept as the file gives them, such as a font's PANOSE number.
 */
public final class BytesProperty extends DocAttribute {
	public final byte[] value;

	public BytesProperty(byte[] value) {
		this.value = value.clone();
	}

	@Override
	public boolean isSameAs(DocAttribute other) {
		return other instanceof BytesProperty && Arrays.equals(((BytesProperty) other).value, value);
	}
}
