/*
 * Turns the d and sp attributes of one ds element into a DashStop and reports it to the listener
 * from startElement, before the element ends. CustomDashHandler is a listener that adds each stop
 * to its list.
 */
package com.lanrobex.office.wio.docx.elements;

import org.xml.sax.Attributes;

import com.lanrobex.office.drawingml2.DashStop;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;

public final class DataStoreHandler extends LeafElementHandler {
				public interface DataStoreListener {
								void accept(DashStop x);
				}

				private DataStoreListener parent;

				private DashStop dataStore;

				public DataStoreHandler(final DataStoreListener parent) {
								super(-1000, "ds");
								this.parent = parent;
								dataStore = new DashStop();
								dataStore.tag = "ds";
				}

				/**
				 * Reads the unprefixed d and sp attributes and passes the dash stop to the parent.
				 */
				@Override
				public void startElement(final String elementName, final Attributes attrs, final BaseXmlHandler handler) throws ParseException2 {
								super.startElement(elementName, attrs, handler);
								String attr;
								// Each assignment happens inside the condition, so attr holds the
								// value of the attribute just looked up. An absent attribute
								// leaves its field unchanged.
								if ((attr = attrs.getValue("d")) != null) {
												dataStore.dash = attr;
								}
								if ((attr = attrs.getValue("sp")) != null) {
												dataStore.space = attr;
								}
								parent.accept(dataStore);
				}
}
