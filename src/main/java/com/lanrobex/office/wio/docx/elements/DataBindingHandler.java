/*
 * Reads the prefixMappings, xpath and storeItemID attributes of a dataBinding element into one
 * DataBinding and passes it to the parent listener. The listener is called from startElement as
 * soon as the attributes are read, so it does not wait for the element to close.
 */
package com.lanrobex.office.wio.docx.elements;

import org.xml.sax.Attributes;

import com.lanrobex.office.customxml.DataBinding;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;

public final class DataBindingHandler extends LeafElementHandler {
				public interface DataBindingListener {
								void accept(DataBinding x);
				}

				private DataBindingListener parent;

				private DataBinding dataBinding;

				public DataBindingHandler(DataBindingListener parent) {
								super("dataBinding");

								this.parent = parent;

								dataBinding = new DataBinding();
								dataBinding.tag = "dataBinding";
				}

				/**
				 * Reads the binding attributes and passes the binding to the parent.
				 * 
				 * @param elementName
				 *            name of the element
				 * @param attrs
				 *            attributes of the element
				 */
				@Override
				public void startElement(String elementName, final Attributes attrs, final BaseXmlHandler handler) throws ParseException2 {
								super.startElement(elementName, attrs, handler);
								// Each attribute name gets the prefix of the namespace found for
								// index -1; for example, the prefix "x:" gives "x:xpath".
								final String prefix = handler.findNamespaceByIndex(-1).prefix;

								String attr = attrs.getValue(prefix + "prefixMappings");
								// Only attributes that are present overwrite the fields. A missing
								// one leaves the DataBinding as its constructor set it.
								if (attr != null) {
												dataBinding.prefixMappings = attr;
								}

								attr = attrs.getValue(prefix + "xpath");
								if (attr != null) {
												dataBinding.xpath = attr;
								}

								attr = attrs.getValue(prefix + "storeItemID");
								if (attr != null) {
												dataBinding.storeItemId = attr;
								}
								parent.accept(dataBinding);
				}
}
