/*
 * Collects the ds children of a custDash element into one DashStopList and passes the list to the
 * parent listener when the element ends. startChild pushes a DataStoreHandler for each ds child,
 * with this object as its listener, and skips any other child. Each DashStop that is reported
 * lands in the list through accept.
 */
package com.lanrobex.office.wio.docx.elements;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.lanrobex.office.drawingml2.DashStop;
import com.lanrobex.office.drawingml2.DashStopList;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;

public final class CustomDashHandler extends BaseRule implements DataStoreHandler.DataStoreListener {
				public interface CustomDashListener {
								void accept(DashStopList x);
				}

				private CustomDashListener parent;

				private DashStopList customDash;

				/**
				 * The list is made once here and never reset, so reusing an instance for a second
				 * custDash element would add to the same list.
				 */
				public CustomDashHandler(final CustomDashListener parent) {
								super(-1000, "custDash");
								this.parent = parent;

								customDash = new DashStopList();
								customDash.tag = "custDash";
				}

				@Override
				protected void endElement(final BaseXmlHandler handler) throws ParseException2 {
								super.endElement(handler);
								// The parent sees the list only after every ds child has been
								// handled.
								parent.accept(customDash);
				}

				@Override
				public void startChild(final BaseXmlHandler baseXmlHandler, final String elementName, final Attributes attrs) throws SAXException {
								final String localName = localName(elementName, baseXmlHandler.findNamespaceByIndex(-1000));

								if ("ds".equals(localName)) {
												final DataStoreHandler subHandler = new DataStoreHandler(this);
												pushHandler(subHandler, baseXmlHandler, elementName, attrs);
								} else {
												baseXmlHandler.skipElement();
								}
				}

				@Override
				public void accept(final DashStop x) {
								// every child goes into the full list, dash stops also into their own list
								final DashStopList list = customDash;
								list.children.add(x);
								if (DashStop.class.isInstance(x)) {
												list.stops.add((DashStop) x);
								}
				}
}
