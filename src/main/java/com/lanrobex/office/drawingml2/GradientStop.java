/*
 * Models one gradient stop: a required pos attribute plus colour children. addChild records each
 * child for output and, for the six colour types, keeps a typed reference; writeTo walks the same
 * list through childIterator, so output follows insertion order, not field order.
 */
package com.lanrobex.office.drawingml2;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class GradientStop extends XmlElement {

	private List<XmlElement> children = new LinkedList<XmlElement>();
	public String pos;
	public ScRgbColor scrgbColor;
	public SRgbColor srgbColor;
	public HslColor hslColor;
	public SystemColor sysColor;
	public SchemeColor schemeColor;
	public PresetColor prstColor;
	
	/**
	 * Returns an iterator over the live list, so removing through it drops the child from output
	 * but leaves any typed field still set.
	 */
	public final Iterator<XmlElement> childIterator() {
		return children.iterator();
	}
	
	public final void addChild(XmlElement child) {
		children.add(child);
		// Only the first matching isInstance branch assigns a field; for example, adding an
		// SRgbColor and then a SchemeColor sets both fields and writes both children.
		if (ScRgbColor.class.isInstance(child))
			scrgbColor = (ScRgbColor) child;
		else if (SRgbColor.class.isInstance(child))
			srgbColor = (SRgbColor) child;
		else if (HslColor.class.isInstance(child))
			hslColor = (HslColor) child;
		else if (SystemColor.class.isInstance(child))
			sysColor = (SystemColor) child;
		else if (SchemeColor.class.isInstance(child))
			schemeColor = (SchemeColor) child;
		else if (PresetColor.class.isInstance(child))
			prstColor = (PresetColor) child;
	}

	@Override
	public final void writeTo(XmlElement dummy, XmlSerializer serializer, String tag) {
		try {
			GradientStop inst = (GradientStop) dummy;
			serializer.startTag("http://schemas.openxmlformats.org/drawingml/2006/main", tag);
			serializer.attribute("", "pos", inst.pos.toString());
			for (Iterator<XmlElement> it = inst.childIterator(); it.hasNext(); ) {
				XmlElement child = it.next();
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("http://schemas.openxmlformats.org/drawingml/2006/main", tag);
		} catch (Exception e) {
			System.err.println("CT_GradientStop");
			System.err.println(e);
			return;
		}
	}

}
