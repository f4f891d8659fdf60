/*
 * Holds the colour children of a solid fill and writes them under a main-namespace element with no
 * attributes. addChild appends every element to the output list and also points one of six typed
 * fields at it, chosen by class. writeTo emits only the list, and childIterator exposes that same
 * list to readers.
 */
package com.lanrobex.office.drawingml2;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import com.lanrobex.office.ooxml.XmlElement;
import org.xmlpull.v1.XmlSerializer;

/**
 * Solid Color Fill Properties
 */
public class SolidColorFill extends XmlElement {
	/**
	 * Each field is set by addChild from a child of exactly its declared type. For example,
	 * srgbColor is set from a ScRgbColor and hslColor from a SchemeColor.
	 */
	public ScRgbColor srgbColor;
	public SRgbColor schemeColor;
	public HslColor prstColor;
	public SystemColor sysColor;
	public SchemeColor hslColor;
	public PresetColor scRgbColor;

	private List<XmlElement> children;

	/**
	 * Returns a live iterator over the output list. Its remove drops a child from output but does
	 * not clear the matching typed field.
	 */
	public final Iterator<XmlElement> childIterator() {
		return children.iterator();
	}

	public SolidColorFill() {
		super();
		children = new LinkedList<XmlElement>();
	}

	public final void addChild(XmlElement element) {
		children.add(element);
		if (ScRgbColor.class.isInstance(element))
			this.srgbColor = (ScRgbColor) element;
		else if (SRgbColor.class.isInstance(element))
			this.schemeColor = (SRgbColor) element;
		else if (HslColor.class.isInstance(element))
			this.prstColor = (HslColor) element;
		else if (SystemColor.class.isInstance(element))
			this.sysColor = (SystemColor) element;
		else if (SchemeColor.class.isInstance(element))
			this.hslColor = (SchemeColor) element;
		else if (PresetColor.class.isInstance(element))
			this.scRgbColor = (PresetColor) element;
	}

	@Override
	final public void writeTo(XmlElement __e,
			XmlSerializer serializer,
			String name) {
		try {
			SolidColorFill theElement = (SolidColorFill) __e;
			serializer.startTag("http://schemas.openxmlformats.org/drawingml/2006/main", name);
			for (XmlElement child : theElement.children) {
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("http://schemas.openxmlformats.org/drawingml/2006/main", name);
		} catch (Exception e) {
			System.err.println("CT_SolidColorFillProperties");
			System.err.println(e);
		}
	}
}
