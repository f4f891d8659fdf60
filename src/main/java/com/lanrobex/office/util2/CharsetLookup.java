/*
 * Picks a charset name for the default locale and uses it to reinterpret strings whose chars each
 * hold one byte. getLocaleCharset starts from the JVM default charset, then lets the static
 * language table override it when the table maps the locale's three-letter language code to a
 * charset the runtime supports. decodeLatin1 calls it on every use and falls back to the default
 * charset if the chosen name is unsupported.
 */
package com.lanrobex.office.util2;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Simple class for looking up charset locale information. It is more of a 'best
 * guess' guide than a definite source of information, but it does the job.
 */
public final class CharsetLookup {
	/**
	 * Gets the default charset for the current locale.
	 */
	public static String getLocaleCharset() {
		Charset defaultCharset = Charset.defaultCharset();

		Locale locale = Locale.getDefault();
		// Starting value: the default charset's display name in this locale, returned unchanged
		// when the language has no table entry or its entry is unsupported.
		String charsetName = defaultCharset.displayName(locale);
		

		String iso3 = locale.getISO3Language();
		// Looks up by the three-letter ISO 639 code, the form the table keys use; a missing key
		// yields null.
		String charsetFromLanguage = languageCharsets.get(iso3);

		if (charsetFromLanguage != null && Charset.isSupported(charsetFromLanguage)) {
			charsetName = charsetFromLanguage;
		}

		return charsetName;
	}

	/**
	 * Decodes a string of potential Latin-1 characters into the native
	 * character set.
	 */
	public static String decodeLatin1(String input) {
		int length = input.length();
		ByteBuffer buf = ByteBuffer.allocate(length);

		for (int i = 0; i < length; ++i) {
			// Absolute put leaves the buffer position at 0 and limit at capacity, so decode below
			// reads all length bytes without a flip. The cast keeps only the low 8 bits, so U+00E9
			// becomes byte 0xE9, while a char above U+00FF loses its high byte.
			buf.put(i, (byte) input.charAt(i));
		}

		String lookup = getLocaleCharset();
		// Re-checks support because the lookup can return the default charset's display name,
		// which is not checked there.
		Charset charset = Charset.isSupported(lookup)
				? Charset.forName(lookup) : Charset.defaultCharset();

		// Empty input gives a zero-length buffer and an empty string.
		return charset.decode(buf).toString();
	}

	/**
	 * Maps language codes to charset names; filled once in the static block and only read
	 * afterwards.
	 */
	private static final Hashtable<String, String> languageCharsets;

	static {
		languageCharsets = new Hashtable<String, String>();

		languageCharsets.put("afr", "WINDOWS-1252");
		languageCharsets.put("aln", "WINDOWS-1252");
		languageCharsets.put("afr", "WINDOWS-1252");
		languageCharsets.put("aln", "WINDOWS-1252");
		languageCharsets.put("apc", "ISO-8859-6");
		languageCharsets.put("apd", "ISO-8859-6");
		languageCharsets.put("arb", "ISO-8859-6");
		languageCharsets.put("arq", "ISO-8859-6");
		languageCharsets.put("abv", "ISO-8859-6");
		languageCharsets.put("acm", "ISO-8859-6");
		languageCharsets.put("acq", "ISO-8859-6");
		languageCharsets.put("eus", "ISO-8859-1");
		languageCharsets.put("bqn", "WINDOWS-1251");
		languageCharsets.put("bul", "WINDOWS-1251");
		languageCharsets.put("bel", "WINDOWS-1251");
		languageCharsets.put("mkd", "WINDOWS-1251");
		languageCharsets.put("csc", "WINDOWS-1252");
		languageCharsets.put("hrv", "WINDOWS-1250");
		languageCharsets.put("ces", "ISO-8859-2");
		languageCharsets.put("cse", "ISO-8859-2");
		languageCharsets.put("dan", "WINDOWS-1252");
		languageCharsets.put("nld", "WINDOWS-1252");
		languageCharsets.put("eng", "WINDOWS-1252");
		languageCharsets.put("epo", "ISO-8859-3");
		languageCharsets.put("ekk", "ISO-8859-15");
		languageCharsets.put("fao", "WINDOWS-1252");
		languageCharsets.put("fin", "WINDOWS-1252");
		languageCharsets.put("fra", "WINDOWS-1252");
		languageCharsets.put("glg", "WINDOWS-1252");
		languageCharsets.put("deu", "WINDOWS-1252");
		languageCharsets.put("gsv", "WINDOWS-1252");
		languageCharsets.put("gsg", "WINDOWS-1252");
		languageCharsets.put("ell", "ISO-8859-7");
		languageCharsets.put("gss", "ISO-8859-7");
		languageCharsets.put("cpg", "ISO-8859-7");
		languageCharsets.put("heb", "ISO-8859-8");
		languageCharsets.put("hun", "ISO-8859-2");
		languageCharsets.put("hsh", "ISO-8859-2");
		languageCharsets.put("icl", "WINDOWS-1252");
		languageCharsets.put("isg", "WINDOWS-1252");
		languageCharsets.put("ita", "WINDOWS-1252");
		languageCharsets.put("ise", "WINDOWS-1252");
		languageCharsets.put("jpn", "SHIFT_JIS");
		languageCharsets.put("jsl", "SHIFT_JIS");
		languageCharsets.put("kor", "EUC-KR");
		languageCharsets.put("lap", "ISO-8859-10");
		languageCharsets.put("lav", "WINDOWS-1257");
		languageCharsets.put("lit", "WINDOWS-1257");
		languageCharsets.put("mlt", "ISO-8859-3");
		languageCharsets.put("nor", "WINDOWS-1252");
		languageCharsets.put("por", "WINDOWS-1252");
		languageCharsets.put("ghc", "WINDOWS-1252");
		languageCharsets.put("ron", "ISO-8859-2");
		languageCharsets.put("rms", "ISO-8859-2");
		languageCharsets.put("pol", "ISO-8859-2");
		languageCharsets.put("pso", "ISO-8859-2");
		languageCharsets.put("rsl", "KOI8-R");
		languageCharsets.put("rus", "WINDOWS-1251");
		languageCharsets.put("srp", "WINDOWS-1251");
		languageCharsets.put("rsb", "WINDOWS-1250");
		languageCharsets.put("tur", "WINDOWS-1254");
		languageCharsets.put("ukr", "ISO-8859-5");
		languageCharsets.put("zho", "GBK");
	}
}
