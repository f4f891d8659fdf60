/*
 * Holds a list of TxbxContent entries, which writeTo serializes under the fixed tag txbxContent
 * before the generic children. The two lists are separate, so an entry appears in the output only
 * through the list it was placed in.
 */
package com.lanrobex.office.wordprocessing.drawing;

import com.lanrobex.office.ooxml.converter.Converter;
import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.customxml.TxbxContent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * Text box info, written with an id attribute followed by the text box content and the children list.
 */
public class TextboxInfo extends XmlElement {

	private List<XmlElement> children = new LinkedList<XmlElement>();
	
	/**
	 * linkId starts from the converter's parse of "0". Setting it to null makes writeTo throw at
	 * toString, and the catch prints and swallows that error.
	 */
	public Integer linkId = Converter.INTEGER_CONVERTER.parse("0");

	public List<TxbxContent> textboxes = new ArrayList<TxbxContent>();

	@Override
	public final void writeTo(XmlElement element, XmlSerializer serializer, String tag) {
		try {
			TextboxInfo textboxInfo = (TextboxInfo)element;
			serializer.startTag("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", tag);
			serializer.attribute("", "id", textboxInfo.linkId.toString());
			for (TxbxContent txbxContent : textboxInfo.textboxes) {
				// The tag is fixed here rather than taken from the content's own tag field.
				txbxContent.writeTo(txbxContent, serializer, "txbxContent");
			}
			for (XmlElement xmlElement : textboxInfo.children) {
				xmlElement.writeTo(xmlElement, serializer, xmlElement.tag);
			}
			serializer.endTag("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", tag);
		} catch (Exception ex) {
			System.err.println("CT_TextboxInfo");
			System.err.println(ex);
		}
	}
}
