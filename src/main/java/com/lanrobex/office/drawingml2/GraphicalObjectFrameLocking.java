/*
 * Writes frame locking flags as six attributes in a fixed order, followed by any children. The
 * flags are kept as strings and written as given, with noGroup emitted under the attribute name
 * noGrp.
 */
package com.lanrobex.office.drawingml2;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

/**
 * XmlElement is Serializable and this class declares no serialVersionUID, which is the warning
 * being suppressed.
 */
@SuppressWarnings("serial")
public final class GraphicalObjectFrameLocking extends XmlElement {

	private List<XmlElement> children = new LinkedList<XmlElement>();
	public String noGroup;
	public String noDrilldown;
	public String noSelect;
	public String noChangeAspect;
	public String noMove;
	public String noResize;

	@Override
	public final void writeTo(XmlElement dummy, XmlSerializer serializer, String tag) {
		try {
			GraphicalObjectFrameLocking inst = (GraphicalObjectFrameLocking) dummy;
			serializer.startTag("http://schemas.openxmlformats.org/drawingml/2006/main", tag);
			// All six flags must be non-null, since each is dereferenced; a null throws and is
			// reported by the catch below.
			serializer.attribute("", "noGrp", inst.noGroup.toString());
			serializer.attribute("", "noDrilldown", inst.noDrilldown.toString());
			serializer.attribute("", "noSelect", inst.noSelect.toString());
			serializer.attribute("", "noChangeAspect", inst.noChangeAspect.toString());
			serializer.attribute("", "noMove", inst.noMove.toString());
			serializer.attribute("", "noResize", inst.noResize.toString());
			for (XmlElement child : inst.children)
				child.writeTo(child, serializer, child.tag);
			serializer.endTag("http://schemas.openxmlformats.org/drawingml/2006/main", tag);
		} catch (Exception e) {
			System.err.println("CT_GraphicalObjectFrameLocking");
			System.err.println(e);
			return;
		}
	}

}
