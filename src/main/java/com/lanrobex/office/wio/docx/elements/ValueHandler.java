/*
 * Reads the val attribute of an element, whose tag the caller chooses, into a DecimalNumber and
 * reports it from startElement. The value is kept as the attribute's text; nothing here parses or
 * range-checks it.
 */
package com.lanrobex.office.wio.docx.elements;

import org.xml.sax.Attributes;

import com.lanrobex.office.customxml.DecimalNumber;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;

public final class ValueHandler extends LeafElementHandler {
				public interface ValueListener {
								void accept(DecimalNumber x);
				}

				private ValueListener listener;

				private DecimalNumber value;

				/**
				 * The same tag is given to the base class and to the DecimalNumber, so one class
				 * serves several element names.
				 */
				public ValueHandler(final ValueListener listener, final String tag) {
								super(tag);
								this.listener = listener;
								value = new DecimalNumber();
								value.tag = tag;
				}

				/**
				 * Reads the val attribute and passes the value to the listener.
				 */
				@Override
				public void startElement(final String elementName, final Attributes attrs, final BaseXmlHandler handler) throws ParseException2 {
								super.startElement(elementName, attrs, handler);
								final String prefix = handler.findNamespaceByIndex(-1).prefix;
								final String attrVal = attrs.getValue(prefix + "val");
								if (attrVal != null) {
												value.value = attrVal;
								}
								listener.accept(value);
				}
}
