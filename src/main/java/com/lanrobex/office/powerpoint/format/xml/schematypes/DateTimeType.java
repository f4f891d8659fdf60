/*
 * SAX element handler that turns a leaf element's date-time text into a Date through the static
 * parseDate, which other code can also call directly; attributes are ignored and child elements
 * throw a RuntimeException.
 */
package com.lanrobex.office.powerpoint.format.xml.schematypes;

import com.lanrobex.office.powerpoint.format.xml.ElementHandler;
import com.lanrobex.office.powerpoint.format.xml.SchemaValue;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class DateTimeType extends ElementHandler implements SchemaValue {

	public Date date;

	public DateTimeType() {
	}

	@Override
	public final void handleAttributes(Attributes attributes) throws SAXException {
	}

	@Override
	public final ElementHandler getChildHandler(String name) {
		throw new RuntimeException("Element '" + "dateTimeType"
				+ "' sholdn't have child element '" + name + "'!");
	}

	@Override
	public final void handleText(String content) {
		date = parseDate(content);
	}

	/**
	 * Text ending in Z must match yyyy-MM-dd'T'HH:mm:ss and is read as UTC; other text must match
	 * yyyy-MM-dd'T'HH:mm:ss.SSS in the JVM default zone; a failure is printed and rethrown as a
	 * RuntimeException.
	 */
	public static Date parseDate(String s) {
		SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		SimpleDateFormat parser1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		parser1.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date d;
		try {
			if (s.endsWith("Z")) {
				// drop the trailing UTC designator before parsing
				int end = s.lastIndexOf('Z');
				// Swapping T for a space keeps the length, so end, found beforehand, still points
				// at the Z and the substring drops only that character.
				s = s.replace('T', ' ');
				d = parser1.parse(s.substring(0, end));
			}
			else {
				s = s.replace('T', ' ');
				d = parser.parse(s);
			}

		} catch (ParseException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return d;
	}
}
