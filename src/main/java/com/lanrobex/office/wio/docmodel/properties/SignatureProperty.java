/*
 * A font's coverage, as four Unicode-range ints and two code-page ints. The array references are
 * final, but their contents are filled by whoever builds the Signature. Matching compares both
 * arrays element by element.
 */
package com.lanrobex.office.wio.docmodel.properties;

import java.io.Serializable;
import java.util.Arrays;

/**
 * The Unicode ranges and code pages a font covers.
 */
public final class SignatureProperty extends DocAttribute {
	public static final class Signature implements Serializable {
		public final int[] unicodeRange = new int[4];
		public final int[] codePageRange = new int[2];
	}

	public final Signature value;

	public SignatureProperty(Signature value) {
		this.value = value;
	}

	@Override
	public boolean isSameAs(DocAttribute other) {
		if (!(other instanceof SignatureProperty)) {
			return false;
		}
		// Expects both properties to hold a non-null Signature.
		Signature that = ((SignatureProperty) other).value;
		return Arrays.equals(that.unicodeRange, value.unicodeRange)
				&& Arrays.equals(that.codePageRange, value.codePageRange);
	}
}
