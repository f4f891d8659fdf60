/*
 * Parses a MIME-style "type/subtype;params" string into a type and a subtype, dropping any
 * parameters and rejecting null input or whitespace in either half. equals compares both halves
 * ignoring case, and toString joins them with a slash. A static initializer builds the
 * package-level constants and catches the checked exception.
 */
package com.lanrobex.office.excel.opc.model;

import com.lanrobex.office.excel.opc.error.InvalidContentTypeException;

public final class ContentType {

	public static ContentType CORE_PROPERTIES;
	public static ContentType EXTENDED_PROPERTIES;
	public static ContentType CUSTOM_PROPERTIES;
	public static ContentType DIGITAL_SIGNATURE_CERTIFICATE;
	public static ContentType DIGITAL_SIGNATURE_ORIGIN;
	public static ContentType DIGITAL_SIGNATURE_XML_SIGNATURE;
	public static ContentType RELATIONSHIPS;

	static {
		try {
			CORE_PROPERTIES = new ContentType(
					"application/vnd.openxmlformats-package.core-properties+xml");
			EXTENDED_PROPERTIES = new ContentType(
					"application/vnd.openxmlformats-officedocument.extended-properties+xml");
			CUSTOM_PROPERTIES = new ContentType(
					"application/vnd.openxmlformats-officedocument.custom-properties+xml");
			DIGITAL_SIGNATURE_CERTIFICATE = new ContentType(
					"application/vnd.openxmlformats-package.digital-signaturecertificate");
			DIGITAL_SIGNATURE_ORIGIN = new ContentType(
					"application/vnd.openxmlformats-package.digital-signature-origin");
			DIGITAL_SIGNATURE_XML_SIGNATURE = new ContentType(
					"application/vnd.openxmlformats-package.digital-signaturexmlsignature+xml");
			RELATIONSHIPS = new ContentType(
					"application/vnd.openxmlformats-package.relationships+xml");
		} catch (InvalidContentTypeException ex) {
			// A failure here is only printed, which leaves that constant and every later one null.
			ex.printStackTrace();
		}
	}

	public ContentType(String contentType) throws InvalidContentTypeException {
		if (contentType == null)
			throw new InvalidContentTypeException("content type's null");

		int i = contentType.indexOf("/");
		// i > 0 requires a non-empty type; input with no slash, or with a slash first, leaves both
		// fields null and does not throw.
		if (i > 0) {
			type = contentType.substring(0, i);
			// Everything from the first ';' is dropped before validation, so "text/xml;
			// charset=utf-8" yields "text" and "xml" and the space after ';' is never checked.
			int min = contentType.indexOf(";", i);
			if (min > 0) {
				subType = contentType.substring(i + 1, min);
			} else {
				subType = contentType.substring(i + 1);
			}
			checkValid(type, subType);
		} else {
			type = null;
			subType = null;
		}
	}

	@Override
	public boolean equals(Object o) {
		boolean ret = false;
		if (o instanceof ContentType) {
			ContentType ct = (ContentType) o;
			// Parameters are already gone, so "TEXT/XML" equals "text/xml;charset=utf-8".
			if (type.equalsIgnoreCase(ct.type))
				if (subType.equalsIgnoreCase(ct.subType))
					ret = true;
		}
		return ret;
	}

	@Override
	public String toString() {
		return type + "/" + subType;
	}

	private static boolean containsWhitespace(String s) {
		boolean found = false;
		for (int i = 0; i < s.length(); i++) {
			if (Character.isWhitespace(s.charAt(i))) {
				found = true;
				break;
			}
		}
		return found;
	}

	private static void checkValid(String type, String subtype)
			throws InvalidContentTypeException {
		if (type == null)
			throw new InvalidContentTypeException("type's null");
		if (subtype == null)
			throw new InvalidContentTypeException("subtype's null");
		if (containsWhitespace(type))
			throw new InvalidContentTypeException(
					"type contains one or more whitespace characters");
		if (containsWhitespace(subtype))
			throw new InvalidContentTypeException(
					"subtype contains one or more whitespace characters");
	}

	private String subType = null;
	private String type = null;
}
