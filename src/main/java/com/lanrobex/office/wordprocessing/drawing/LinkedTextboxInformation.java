/*
 * Writes a linked text box entry in the wordprocessing drawing namespace, with id and seq
 * attributes taken from linkId and sequence.
 */
package com.lanrobex.office.wordprocessing.drawing;

import com.lanrobex.office.ooxml.XmlElement;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class LinkedTextboxInformation extends XmlElement {

	private List<XmlElement> children = new LinkedList<XmlElement>();
	
	/**
	 * Neither field has a default, so both must be set before writeTo. A null one throws at
	 * toString, and the catch prints and swallows the error.
	 */
	public Integer linkId;
	public Integer sequence;

	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer, String tag) {
		try {
			LinkedTextboxInformation linkedTextboxInformation = (LinkedTextboxInformation)element;
			serializer.startTag("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", tag);
			// Integers are written in decimal, for example a sequence of 2 gives seq="2".
			serializer.attribute("", "id", linkedTextboxInformation.linkId.toString());
			serializer.attribute("", "seq", linkedTextboxInformation.sequence.toString());
			for (XmlElement xmlElement : linkedTextboxInformation.children) {
				xmlElement.writeTo(xmlElement, serializer, xmlElement.tag);
			}
			serializer.endTag("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", tag);
		} catch (Exception ex) {
			System.err.println("CT_LinkedTextboxInformation");
			System.err.println(ex);
		}
	}
}
