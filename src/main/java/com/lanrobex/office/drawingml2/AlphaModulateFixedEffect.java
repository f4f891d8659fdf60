/*
 * Serializes a main-namespace DrawingML element that carries one required attribute, amt, taken
 * verbatim from a string field. Any children follow the attribute, and the end tag comes last.
 * Errors are printed to standard error and swallowed.
 */
package com.lanrobex.office.drawingml2;

import java.util.LinkedList;
import java.util.List;

import com.lanrobex.office.ooxml.XmlElement;
import org.xmlpull.v1.XmlSerializer;

/**
 *  Alpha Modulate Fixed Effect
 */
public class AlphaModulateFixedEffect extends XmlElement {

	public String amt;

	private List<XmlElement> children;

	public AlphaModulateFixedEffect() {
		super();
		children = new LinkedList<XmlElement>();
	}

	@Override
	final public void writeTo(XmlElement __e,
			XmlSerializer serializer,
			String name) {
		try {
			AlphaModulateFixedEffect theElement = (AlphaModulateFixedEffect) __e;
			serializer.startTag("http://schemas.openxmlformats.org/drawingml/2006/main", name);
			// amt has no default value, so a null here throws after the start tag is already out,
			// and the output keeps an open tag with no end tag.
			serializer.attribute("", "amt", theElement.amt.toString());
			for (XmlElement child : theElement.children) {
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("http://schemas.openxmlformats.org/drawingml/2006/main", name);
		} catch (Exception e) {
			System.err.println("CT_AlphaModulateFixedEffect");
			System.err.println(e);
		}
	}
}
