/*
 * Keeps the SdtPr, SdtEndPr and SdtContentBlock children of one element in arrival order, with a
 * field pointing at the latest of each. writeTo writes every stored child in that order inside a
 * main-namespace start and end tag.
 */
package com.lanrobex.office.customxml;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class SdtBlock extends XmlElement {

	private List<XmlElement> children = new LinkedList<XmlElement>();
	public SdtPr sdtProperties;
	public SdtEndPr sdtEndProperties;
	public SdtContentBlock sdtContent;

	/**
	 * A repeated child of the same class replaces the field, but both copies stay in children and
	 * are both written; children of other classes are only stored in children.
	 */
	public final void addChild(XmlElement o) {
		this.children.add(o);
		if(SdtPr.class.isInstance(o)) {
			SdtPr temp = (SdtPr)o;
			this.sdtProperties = temp;
		} else if(SdtEndPr.class.isInstance(o)) {
			SdtEndPr temp = (SdtEndPr)o;
			this.sdtEndProperties = temp;
		} else if(SdtContentBlock.class.isInstance(o)) {
			SdtContentBlock temp = (SdtContentBlock)o;
			this.sdtContent = temp;
		}
	}

	@Override
	public final void writeTo(XmlElement o, XmlSerializer v, String tagName) {
		try {
			SdtBlock current = (SdtBlock) o;
			v.startTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tagName);
			for(XmlElement child : current.children) {
				child.writeTo(child, v, child.tag);
			}
			v.endTag("http://schemas.openxmlformats.org/wordprocessingml/2006/main", tagName);
		} catch (Exception ex) {
			System.err.println("CT_SdtBlock");
			System.err.println(ex);
			// The exception is wrapped and rethrown after printing, so the caller sees the
			// failure.
			throw new RuntimeException(ex);
		}
	}
	
}
