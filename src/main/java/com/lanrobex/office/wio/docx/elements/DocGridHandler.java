/*
 * Reads the type, linePitch and charSpace attributes of a docGrid element into a DocGrid and
 * reports it to the listener from startElement. The two numeric attributes are parsed as long and
 * stored as BigInteger.
 */
package com.lanrobex.office.wio.docx.elements;

import java.math.BigInteger;

import org.xml.sax.Attributes;

import com.lanrobex.office.customxml.DocGrid;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;

public final class DocGridHandler extends LeafElementHandler {
				public interface DocGridListener {
								void accept(DocGrid x);
				}

				private DocGridListener listener;

				private DocGrid docGrid;

				public DocGridHandler(DocGridListener listener) {
								super("docGrid");
								this.listener = listener;
								docGrid = new DocGrid();
								docGrid.tag = "docGrid";
				}

				/**
				 * Reads the type, linePitch and charSpace attributes and passes the grid to the listener.
				 */
				@Override
				public void startElement(String elementName, final Attributes attrs, final BaseXmlHandler handler) throws ParseException2 {
								super.startElement(elementName, attrs, handler);
								// Attribute names use the prefix of the namespace found for index
								// -200, not the -1 lookup that the other attribute handlers here
								// use.
								final String prefix = handler.findNamespaceByIndex(-200).prefix;

								String attr = attrs.getValue(prefix + "type");
								if (attr != null) {
												docGrid.type = attr;
								}

								attr = attrs.getValue(prefix + "linePitch");
								if (attr != null) {
												// Long.parseLong accepts signed decimal text such as
												// "-360". It throws NumberFormatException for
												// anything else, including values outside the long
												// range, so such input stops before the listener is
												// called.
												docGrid.linePitch = BigInteger.valueOf(Long.parseLong(attr));
								}

								attr = attrs.getValue(prefix + "charSpace");
								if (attr != null) {
												docGrid.charSpace = BigInteger.valueOf(Long.parseLong(attr));
								}
								listener.accept(docGrid);
				}
}
