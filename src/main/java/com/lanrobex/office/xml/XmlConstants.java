/*
 * Holds the bytes of the XML declaration, the CRLF line end and the val attribute name.
 */
package com.lanrobex.office.xml;

/**
 * Bytes shared by the part writers.
 */
public final class XmlConstants {
	public static final byte[] XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>".getBytes();
	public static final byte[] XML_NEWLINE = "\r\n".getBytes();
	public static final byte[] VAL = "val".getBytes();

	private XmlConstants() {
	}
}
